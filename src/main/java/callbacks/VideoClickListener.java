package callbacks;

import android.view.View;

import java.util.ArrayList;

/**
 * A tap on a video row: its position, its path, the list it belongs to and the tapped view.
 */
public interface VideoClickListener {
    void onVideoClick(int position, String videoPath, ArrayList<String> videoList, View view);
}
