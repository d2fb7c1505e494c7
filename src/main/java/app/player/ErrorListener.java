package app.player;

/**
 * Carries no error detail; implementers only learn that something failed.
 */
public interface ErrorListener {

    /**
     * Called when an error was encountered
     */
    void onError();
}
