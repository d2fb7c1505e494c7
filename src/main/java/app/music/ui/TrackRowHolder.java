/*
 * Groups the title, subtitle, image and overflow views of one row.
 */
package app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TrackRowHolder {
    public TextView subtitle;
    public ImageView image;
    public TextView title;
    public ImageView overflowButton;
}
