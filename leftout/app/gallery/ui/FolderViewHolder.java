/*
 * Caches the three views of a folder row; FolderAdapter.onCreateViewHolder assigns them after
 * construction.
 */
package app.gallery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    public TextView folderNameView;
    public TextView photoCountView;

    public FolderViewHolder(View view) {
        super(view);
    }
}
