package activities;

/**
 * Runs a video search for the text typed in MainActivity's search field.
 */
public interface VideoSearchCallback {
    void startSearch(String query);
}
