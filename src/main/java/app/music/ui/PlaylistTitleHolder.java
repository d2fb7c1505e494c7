/*
 * Keeps one simple playlist row's title view as the row tag.
 */
package app.music.ui;

import android.widget.TextView;

public final class PlaylistTitleHolder {
    public TextView title;
}
