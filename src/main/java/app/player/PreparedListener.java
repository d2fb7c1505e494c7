package app.player;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

/**
 * The track lists are raw ArrayLists, so the compiler does not check their element types.
 */
public interface PreparedListener {

    /**
     * Called when the media is ready for playback
     */
    void onPrepared(MediaPlayer mediaPlayer, String title, String subTitle, ArrayList audioTracks, ArrayList subtitleTracks);
}
