package activities;

/**
 * Set on MainActivity by the videos tab, so the home screen holds a handle to the tab that lists
 * the videos.
 */
public interface VideoFragmentRefreshListener {
}
