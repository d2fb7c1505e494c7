/*
 * Callback for a menu tap, given path, file name, tapped view and row position.
 */
package app.video.adapters;

import android.view.View;

public interface VideoMenuListener {
    void onMenuClickEvent(String videoPath, String fileName, View view, int position);
}
