package state;

/**
 * Set to TRUE when the saved online-video list ("VideoList" in AppPrefs) has grown, so a list
 * showing it knows to reload (also written as state.DownloadState.listUpdated).
 */
public final class PlaylistState {
    public static Boolean isUpdated = Boolean.FALSE;
}
