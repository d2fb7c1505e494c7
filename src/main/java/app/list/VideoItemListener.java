/*
 * Receives a video row's menu-button tap, with its anchor view, and taps on the row itself.
 */
package app.list;

import android.view.View;

import model.VideoItem;

public interface VideoItemListener {
    void onVideoDelete(VideoItem videoItem, View anchorView, int position);

    void onItemClicked(VideoItem videoItem, int position);

}
