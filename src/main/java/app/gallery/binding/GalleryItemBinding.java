/*
 * Holds the views of one gallery row: the ConstraintLayout root, title and count text views, and
 * thumbnail image. All four are final and are set only through the constructor, so a binding
 * always refers to the same row views.
 */
package app.gallery.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class GalleryItemBinding {
    public final ConstraintLayout root;
    public final TextView titleView;
    public final TextView countView;
    public final AppCompatImageView thumbnailView;

    public GalleryItemBinding(ConstraintLayout root, TextView titleView, TextView countView, AppCompatImageView thumbnailView) {
        this.root = root;
        this.titleView = titleView;
        this.countView = countView;
        this.thumbnailView = thumbnailView;
    }
}
