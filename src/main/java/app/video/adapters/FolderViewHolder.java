package app.video.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.music.ui.MediaListAdapter;

import com.renranex.video.player.R;

/**
 * A folder row of the Folders tab (MediaListAdapter), from item_folderlist (vertical: name, count,
 * a horizontal strip of the folder's videos and a "more" button) or item_folderlist_grid (name,
 * count and a folder icon). Views a layout lacks stay null; the adapter reads each only in its
 * own mode.
 */
public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final MediaListAdapter adapter;
    public final TextView nameView;
    public final TextView countView;
    public final ImageView iconView;
    public final RecyclerView videosList;
    public final View moreButton;

    public FolderViewHolder(MediaListAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.itemFolderName);
        countView = itemView.findViewById(R.id.itemFolderCount);
        iconView = itemView.findViewById(R.id.itemFolderIcon);
        videosList = itemView.findViewById(R.id.rvFolderVideos);
        moreButton = itemView.findViewById(R.id.itemFolderMore);
    }
}
