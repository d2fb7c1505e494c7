package app.player;

/**
 * VlcPlayerController.setPlaybackRate calls this only when a player exists and notify is true.
 */
public interface SpeedListener {

    /**
     * Called when the media Speed was changed
     */
    void onSpeed();
}
