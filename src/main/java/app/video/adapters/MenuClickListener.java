/*
 * Callback for a menu tap on a video row, given path, file name, tapped view and row position.
 */
package app.video.adapters;

import android.view.View;

public interface MenuClickListener {
    void onMenuClick(String videoPath, String fileName,View view,int position);
}
