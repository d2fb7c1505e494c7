/*
 * Caches the image, text and overflow views of one playlist grid cell.
 */
package app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class CollectionGridHolder {
    public TextView subtitle;
    public ImageView image;
    public TextView title;
    public ImageView overflowButton;
}
