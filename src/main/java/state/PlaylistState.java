package state;

/**
 * Set to TRUE when the saved online-video list ("VideoList" in AppPrefs) has grown, so the stream
 * history (MovieHistoryFragment) reloads when it resumes (also written as
 * state.DownloadState.listUpdated and read as state.HistoryFlags.historyChanged).
 */
public final class PlaylistState {
    public static Boolean isUpdated = Boolean.FALSE;
}
