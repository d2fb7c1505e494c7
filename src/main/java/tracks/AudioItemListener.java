package tracks;

/**
 * Told which audio track the user picked in the player's audio-track dialog.
 */
public interface AudioItemListener {
    void onAudioItemClick(int id, String name);
}
