/*
 * Holds a mutable position counter together with several flags and a source object. The
 * no-argument constructor starts position at -1 and step at 1, while the sa1 constructor leaves
 * every field at its Java default (0 or false).
 */
package app.media;

import com.google.android.gms.internal.ads.sa1;

import sources.StateSource;

public final class CounterState {
   public boolean finished;
   public int position;
   public int index;
   public boolean enabled;
   public int step;
   public Object source;
   public boolean paused;

   public CounterState() {
      finished = false;
      position = -1;
      index = 0;
      enabled = false;
      step = 1;
      paused = false;
   }

   public CounterState(sa1 source) {
      this.source = source;
   }

   public void advance(int steps) {
      boolean wasFinished = this.finished;
      boolean nowFinished = true;
      // finished becomes true for steps = 1, stays true for steps = 0 or 1, and is cleared for any
      // other value, such as 2 or -1.
      if ((steps | (wasFinished ? 1 : 0)) != 1) {
         nowFinished = false;
      }

      this.finished = nowFinished;
      this.position += steps;
   }

   public CounterState(CounterState other) {
      this.finished = other.finished;
      this.position = other.position;
      this.index = other.index;
      this.enabled = other.enabled;
      this.step = other.step;
      // The cast throws ClassCastException if source is not a StateSource.
      this.source = (StateSource) other.source;
      this.paused = other.paused;
   }
}
