package playlist;

/**
 * Made with the player (VPlayerActivity_2.playlistAdapter, kind 10) and not used further: the
 * playlist sheet builds its own list (app.list.LanguageAdapter kind 0).
 */
public final class PlaylistAdapter {
    public final int kind;

    public PlaylistAdapter(int kind) {
        this.kind = kind;
    }
}
