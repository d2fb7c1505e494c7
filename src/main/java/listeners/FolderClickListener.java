package listeners;

/**
 * Implemented by the folder list (FolderFragment), which MainActivity keeps so that it can ask for
 * the "recently added" row and the folders to be loaded again.
 */
public interface FolderClickListener {
    void onRecentlyAddedrefresh();
}
