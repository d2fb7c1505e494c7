// Stand-in for libVLC's IVLCVout (org.videolan.android:libvlc-all; its engine is native code that
// cannot load on the JVM): only the video-layout callback the app implements.
package org.videolan.libvlc.interfaces;

public interface IVLCVout {
    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
    }
}
