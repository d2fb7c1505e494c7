package app.player;

/**
 * Single-method callback carrying the index of the newly selected audio track.
 */
public interface AudioChangeListener {

    /**
     * Called when the audio track selected was changed
     */
    void onAudioChange(int selectedAudioTrackIndex);
}
