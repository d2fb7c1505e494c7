/*
 * Shows gallery images in a grid and tracks which of them are selected. Each bound row gets a
 * thumbnail, a GIF badge, a dimming overlay when selected and, in multiple selection mode, a check
 * foreground. Clicks go to an ImageClickListener, which edits the shared selected list and then
 * calls notifySelectionChanged. That method pushes the list into the picker activity. The images,
 * selected and config fields must be set before the first bind.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.jaltanix.customGallery.model.Config;
import com.jaltanix.customGallery.model.Image;
import com.jaltanix.customGallery.ui.imagepicker.CustomGalleyActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.gallery.ImagesFetchListener;
import app.list.LanguageAdapter;
import base.BaseAdapter;
import holder.ActivityHolder;
import imageloader.ImageLoader;

public final class ImageAdapter extends BaseAdapter {
    /**
     * Must hold a CustomGalleyActivity, because ImageClickListener casts its activity to that
     * type.
     */
    public ActivityHolder activityRef;
    public ImagesFetchListener picker;
    public ArrayList images;
    /**
     * Mutated in place by ImageClickListener; the same list object is handed to the activity.
     */
    public ArrayList selected;
    public Config config;

    public ImageAdapter(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    /**
     * Does nothing when no picker is attached. Otherwise it refreshes the toolbar and stores the
     * selection reference on the activity. In multiple mode it also refreshes the selected-images
     * strip and the counter.
     */
    public final void notifySelectionChanged() {
        ImagesFetchListener imagesFetchListener = this.picker;
        if (imagesFetchListener != null) {
            ArrayList selectedImages = this.selected;
            CustomGalleyActivity customGalleyActivity = imagesFetchListener.activity;
            customGalleyActivity.invalidateToolbar();
            // In single selection mode the first pick finishes the picker.
            if (!customGalleyActivity.config.multipleSelection && !selectedImages.isEmpty()) {
                customGalleyActivity.onDone();
            }
            // Runs even after onDone in single mode, so the activity always ends up holding the
            // current list.
            customGalleyActivity.selectedImages = selectedImages;
            if (customGalleyActivity.config.multipleSelection) {
                LanguageAdapter selectedAdapter = customGalleyActivity.selectedImagesAdapter;
                selectedAdapter.items = selectedImages;
                selectedAdapter.notifyDataSetChanged();
                // Scrolls to the newest pick; with 3 selected it scrolls to position 2.
                customGalleyActivity.selectedRecyclerView.scrollToPosition(selectedImages.size() - 1);
                // For example, 3 selected with maxCount 10 shows "3/10".
                customGalleyActivity.selectedCountText.setText(selectedImages.size() + "/" + customGalleyActivity.config.maxCount);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int visibility;
        boolean isSelected;
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        Image image = (Image) this.images.get(i);
        // Selection is decided by path equality against every entry in the selected list.
        Iterator it = this.selected.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((Image) it.next()).path.equals(image.path)) {
                    isSelected = true;
                    break;
                }
            } else {
                isSelected = false;
                break;
            }
        }
        String path = image.path;
        this.imageLoader.getClass();
        ImageLoader.loadImage(path, imageViewHolder.thumbnailView);
        String imagePath = image.path;
        // The GIF badge is shown only for files with a .gif extension.
        if (!imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length()).equalsIgnoreCase("gif")) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        imageViewHolder.gifIndicatorView.setVisibility(visibility);
        imageViewHolder.overlayView.setAlpha(isSelected ? 0.5f : 0.0f);
        if (this.config.multipleSelection) {
            // In single mode the foreground is never set here.
            imageViewHolder.containerView.setForeground(isSelected ? g0.a_2.b(this.context, R.drawable.custom_gallery_ic_selected) : null);
        }
        // The listener captures isSelected as it was at bind time; it stays correct because each
        // click calls notifyItemChanged, which rebinds the row with a fresh listener.
        imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, imageViewHolder, isSelected, image, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.custom_gallery_item_image, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        // The inflated layout's root must be a FrameLayout, or this cast throws.
        imageViewHolder.containerView = (FrameLayout) view;
        imageViewHolder.thumbnailView = (ImageView) view.findViewById(R.id.image_thumbnail);
        imageViewHolder.overlayView = view.findViewById(R.id.view_alpha);
        imageViewHolder.gifIndicatorView = view.findViewById(R.id.gif_indicator);
        return imageViewHolder;
    }
}
