package adapters;

/**
 * The player side of the playlist sheet: switches playback to the picked entry (also named
 * playlist.PlaylistController; app.lottie.cache.CacheHolder kind 20 is the player's).
 */
public interface PlaylistHost {
    void changeVideo(int index, String path);
}
