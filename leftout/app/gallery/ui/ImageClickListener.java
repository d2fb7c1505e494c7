/*
 * Handles a tap on one grid image by toggling it in the adapter's selected list. The selection
 * state and position come from the bind that created this listener. After any change it rebinds
 * the row and calls notifySelectionChanged so the activity sees the new list.
 */
package app.gallery.ui;

import android.view.View;

import com.jaltanix.customGallery.model.Image;
import com.jaltanix.customGallery.ui.imagepicker.CustomGalleyActivity;

import java.util.Iterator;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final Image image;
    public final ImageViewHolder holder;
    public final int position;
    public final boolean isSelected;

    public ImageClickListener(ImageAdapter imageAdapter, ImageViewHolder imageViewHolder, boolean isSelected, Image image, int position) {
        this.adapter = imageAdapter;
        this.holder = imageViewHolder;
        this.isSelected = isSelected;
        this.image = image;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.getClass();
        this.holder.getAdapterPosition();
        // Asked on every tap, before the branch, though its answer only matters when adding.
        boolean canSelectMore = ((CustomGalleyActivity) this.adapter.activityRef.activity).galleryController.canSelectMore(this.isSelected);
        ImageAdapter imageAdapter = this.adapter;
        boolean isSelected = this.isSelected;
        if (isSelected) {
            // Deselect: drop the entry with the same image id.
            Iterator it = imageAdapter.selected.iterator();
            // Removes at most one entry, the first whose imageId matches.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (((Image) it.next()).imageId == this.image.imageId) {
                    it.remove();
                    break;
                }
            }
            // Rebinds the row so the overlay and the captured selection flag reflect the removal.
            this.adapter.notifyItemChanged(this.position);
            this.adapter.notifySelectionChanged();
            return;
        }
        // When the controller refuses, the tap has no effect and nothing is notified.
        if (canSelectMore) {
            imageAdapter.selected.add(this.image);
            this.adapter.notifyItemChanged(this.position);
            this.adapter.notifySelectionChanged();
        }
    }
}
