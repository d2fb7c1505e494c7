/*
 * Holds one thumbnail view, which the constructor leaves unset for the creator to assign.
 */
package app.gallery.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;

    public ThumbnailViewHolder(View view) {
        super(view);
    }
}
