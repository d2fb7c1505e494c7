package holders;

/**
 * Holds the screen that a search-result row's menu acts on. FragmentSearchVideo creates it with
 * kind 17 and hands it to its list adapter; the row menu (VideoPopupMenuListener2) and the delete
 * that follows (ScanDeleteListener) reach the fragment through {@link #fragment}.
 */
public final class ActivityHolder {
    public final int kind;
    public final Object fragment;

    public ActivityHolder(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
