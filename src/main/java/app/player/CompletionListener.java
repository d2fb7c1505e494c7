package app.player;

/**
 * Single-method callback that carries no data about the ended media.
 */
public interface CompletionListener {

    /**
     * Called when the media Ended
     */
    void onCompletion();
}
