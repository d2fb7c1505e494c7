/*
 * Caches the views of one special playlist row between binds.
 */
package app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class PlaylistRowHolder2 {
    public TextView subtitle;
    public ImageView image;
    public TextView title;
    public ImageView overflowButton;
}
