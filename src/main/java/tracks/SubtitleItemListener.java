package tracks;

/**
 * Told which subtitle track the user picked in the player's subtitle dialog.
 */
public interface SubtitleItemListener {
    void onSubtitleItemClick(int id, String name);
}
