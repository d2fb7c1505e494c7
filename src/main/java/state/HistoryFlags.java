package state;

/**
 * Process-wide flag raised when the list of streamed links changes, so that the stream history
 * screen (MovieHistoryFragment) reloads its list the next time it resumes.
 */
public final class HistoryFlags {
    public static boolean historyChanged;

    private HistoryFlags() {
    }
}
