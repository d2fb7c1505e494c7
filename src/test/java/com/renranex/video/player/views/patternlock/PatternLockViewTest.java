/*
 * Lays out a 300 by 300 px PatternLockView, records the code PatternCodec makes for every pattern
 * change the view reports, and checks two things: a null or empty pattern encodes to the empty
 * string, and a touch that starts and ends at one point between dots reports no change.
 */
package com.renranex.video.player.views.patternlock;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {

    /**
     * Receives one PatternCodec code each time the view calls onPatternChanged, so an empty list
     * means no change was reported.
     */
    private final List<String> codes = new ArrayList<>();

    private PatternLockView drawnView() {
        PatternLockView view = new PatternLockView(RuntimeEnvironment.getApplication());
        // Exact measure specs and the layout give the view a fixed 300 by 300 px size, so a touch
        // coordinate such as (100, 100) always falls at the same place on it.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        // The listener is added straight to the view's patternListeners list, and only pattern
        // changes are recorded; detections are ignored.
        view.patternListeners.add(new PatternListener() {
            @Override
            public void onPatternDetected(List pattern) {
            }

            @Override
            public void onPatternChanged(ArrayList pattern) {
                codes.add(PatternCodec.toPatternCode(view, pattern));
            }
        });
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, as for one instant touch, and metaState 0 means
        // no modifier keys; the event goes to onTouchEvent directly rather than through dispatch.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void emptyOrNullPatternGivesEmptyCode() {
        PatternLockView view = drawnView();
        assertEquals("", PatternCodec.toPatternCode(view, null));
        assertEquals("", PatternCodec.toPatternCode(view, new ArrayList<>()));
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);   // between dots: nothing drawn
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        // Equal to an empty list only if neither the down nor the up made the view report a
        // pattern change.
        assertEquals(List.of(), codes);
    }
}
