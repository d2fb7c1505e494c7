package app.player;

/**
 * Single-method callback; isPlaying carries the new playing state.
 */
public interface PlaybackStateListener {

    /**
     * Called when the player's playing state was changed
     */
    void onPlayBackStateChanged(boolean isPlaying);
}
