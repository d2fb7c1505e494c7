/*
 * Suspension record for DependencyResolver.resolveSubscribers. It holds a label, the last resumed
 * result and the cache, iterator, key, mutex and map fields that the method can keep across a
 * suspension. Resuming it re-enters that method with this same object.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import continuations.ContinuationImpl;
import coroutines.CoroutineContext;
import locks.Mutex;

public final class DependencyContinuation extends ContinuationImpl {
   public Object value;
   public Object result;
   public int label;
   public Map cache;
   public Iterator iterator;
   public SubscriberKey store;
   public Mutex mutex;
   public Map subscribers;
   public final DependencyResolver owner;

   public DependencyContinuation(DependencyResolver owner, CoroutineContext context) {
      super(context);
      this.owner = owner;
   }

   // Stores the result, flags the call as resumed and re-enters the resolver.
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.resolveSubscribers(this);
   }
}
