package app.subtitles;

/**
 * Online subtitle lookups. The home screen calls release() when it is destroyed; this build keeps
 * no subtitle lookup open between screens, so there is nothing to free.
 */
public final class OpenSubtitles {

    public static void release() {
    }
}
