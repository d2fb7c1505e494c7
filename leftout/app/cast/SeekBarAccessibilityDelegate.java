package app.cast;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import app.dispatch2.DispatchAdapter;

/**
 * Makes the CastSeekBar read as a standard SeekBar to accessibility services. It reports n.b as
 * the item count and the progress as the current index. It adds scroll forward (4096) and scroll
 * backward (8192) only while the view is enabled.
 */
public final class SeekBarAccessibilityDelegate extends android.view.View.AccessibilityDelegate {
   public final CastSeekBar seekBar;

   public SeekBarAccessibilityDelegate(CastSeekBar seekBar) {
       this.seekBar = seekBar;
   }

   @Override
   public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
       super.onInitializeAccessibilityEvent(view, accessibilityEvent);
       accessibilityEvent.setClassName(SeekBar.class.getName());
       CastSeekBar bar = this.seekBar;
       accessibilityEvent.setItemCount(bar.n.b);
       accessibilityEvent.setCurrentItemIndex(bar.getProgress());
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(view, info);
      info.setClassName(SeekBar.class.getName());
      if (view.isEnabled()) {
         info.addAction(4096);
          info.addAction(8192);
      }
   }

   @Override
   public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      // A disabled view rejects every action, even ones the base delegate would handle.
      if (!view.isEnabled()) {
         return false;
      } else if (super.performAccessibilityAction(view, action, arguments)) {
         return true;
      } else {
         // Scroll forward / backward moves the progress by a twentieth of the maximum
         if (action == 4096 || action == 8192) {
            int step = CastSeekBar.L;
            CastSeekBar bar = this.seekBar;
            bar.e();

            // This is integer division, so with n.b = 1000 the step is 50, and backward from 300
            // lands on 250. Any n.b below 20 gives a step of 0.
            step = bar.n.b / 20;
            if (action == 8192) {
               step = -step;
            }

             bar.d(bar.getProgress() + step);
             bar.t = false;
            DispatchAdapter listener = bar.x;
            if (listener != null) {
               // The listener is told after the progress and t are updated, so it sees the new
               // position.
               listener.seekToProgress(bar);
            }
            return true;
         }

         return false;
      }
   }
}
