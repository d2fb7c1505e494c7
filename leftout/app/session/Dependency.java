/*
 * Value object pairing a required mutex with an optional subscriber that can be reassigned. Two
 * instances are equal when both fields are equal, and the hash and string forms are built from the
 * same two fields.
 */
package app.session;

import app.tasks.Subscriber;
import locks.Mutex;
import locks.MutexImpl;
import runtime.BindingHelper;

public final class Dependency {
   public final Mutex mutex;
   public Subscriber subscriber;

   public Dependency(MutexImpl mutex) {
      this.mutex = mutex;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Dependency)) {
         return false;
      } else {
         Dependency dependency = (Dependency)other;
         if (!BindingHelper.areEqual(this.mutex, dependency.mutex)) {
            return false;
         } else {
            return BindingHelper.areEqual(this.subscriber, dependency.subscriber);
         }
      }
   }

   @Override
   public final int hashCode() {
      int mutexHash = this.mutex.hashCode();
      Subscriber subscriber = this.subscriber;
      int subscriberHash;
      if (subscriber == null) {
         subscriberHash = 0;
      } else {
         subscriberHash = subscriber.hashCode();
      }

      // A null subscriber counts as 0, so a mutex hashing to 2 with no subscriber gives 62.
      // Reassigning subscriber changes the hash.
      return mutexHash * 31 + subscriberHash;
   }

   @Override
   public final String toString() {
      return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
   }
}
