package common;

import activities.VideoFragmentRefreshListener;

/**
 * The handle the Videos tab gives MainActivity (kind 14) when its list is built, telling the home
 * screen that a videos list is in place.
 */
public final class IndexedListener implements VideoFragmentRefreshListener {
    public final int kind;

    public IndexedListener(int kind) {
        this.kind = kind;
    }
}
