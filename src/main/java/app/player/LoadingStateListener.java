package app.player;

/**
 * VlcPlayerController.seekTo reports true here when a new seek starts.
 */
public interface LoadingStateListener {

    /**
     * Called when the player's loading state was changed
     */
    void onLoadingStateChanged(boolean isLoading);
}
