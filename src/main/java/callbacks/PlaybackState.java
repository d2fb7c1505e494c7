package callbacks;

/**
 * Told when the player has written the watch history, so a list can show it again.
 */
public interface PlaybackState {
    void onHistoryUpdate();
}
