/*
 * Shows image folders in a RecyclerView, one row per folder with a thumbnail, a name and an image
 * count. onCreateViewHolder inflates the row and caches its three views in a FolderViewHolder.
 * onBindViewHolder fills them from the FolderItem at that position and attaches a click handler
 * built from this adapter and the folder. The folders list must be assigned before the
 * RecyclerView asks for the item count.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.jaltanix.customGallery.model.Image;

import java.util.ArrayList;

import base.BaseAdapter;
import folder.FolderItem;
import imageloader.ImageLoader;
import listener.FolderSelectListener;
import text.TextFormatter;

public final class FolderAdapter extends BaseAdapter {
    public FolderSelectListener listener;
    /**
     * Raw list of FolderItem objects; each element is cast on bind, so any other element type
     * fails with a ClassCastException.
     */
    public ArrayList folders;

    public FolderAdapter(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public final int getItemCount() {
        return folders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        // Each folder must hold at least one image, because its first one is read below.
        FolderItem folderItem = (FolderItem) folders.get(i);
        // The folder's first image serves as its thumbnail.
        String thumbnailPath = ((Image) folderItem.images.get(0)).path;
        // Calling getClass throws if no imageLoader was supplied, even though the load below is
        // static.
        this.imageLoader.getClass();
        ImageLoader.loadImage(thumbnailPath, holder.thumbnailView);
        holder.folderNameView.setText(folderItem.name);
        holder.photoCountView.setText(TextFormatter.format(folderItem.images.size(), ""));
        // The handler captures this adapter and the bound folder, and each rebind replaces the
        // row's previous handler.
        holder.itemView.setOnClickListener(new w_2(10, this, folderItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(R.layout.custom_gallery_item_folder, viewGroup, false);
        FolderViewHolder holder = new FolderViewHolder(view);
        holder.thumbnailView = (ImageView) view.findViewById(R.id.image_folder_thumbnail);
        holder.folderNameView = (TextView) view.findViewById(R.id.text_folder_name);
        holder.photoCountView = (TextView) view.findViewById(R.id.text_photo_count);
        return holder;
    }
}
