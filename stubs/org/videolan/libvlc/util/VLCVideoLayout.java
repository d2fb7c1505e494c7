// Stand-in for libVLC's VLCVideoLayout (org.videolan.android:libvlc-all; its engine is native code
// that cannot load on the JVM): the frame the player attaches its video surface to. Here it stays
// an empty black frame, since no decoder draws into it.
package org.videolan.libvlc.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }
}
