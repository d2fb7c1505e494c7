/*
 * Caches the views of an image grid cell; ImageAdapter.onCreateViewHolder assigns every field
 * after construction.
 */
package app.gallery.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout containerView;
    public ImageView thumbnailView;
    public View overlayView;
    public View gifIndicatorView;

    public ImageViewHolder(View view) {
        super(view);
    }
}
