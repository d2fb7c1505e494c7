/*
 * Holds one video row's views. VideoListAdapter.onCreateViewHolder fills them once, so binding
 * does not search the layout again. progressContainer and progressIndicator show progress only for
 * the row whose path matches the adapter's currentPath.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class VideoRowViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public View progressContainer;
    public CircularProgressIndicator progressIndicator;
    public TextView name;
    public TextView length;
    public TextView counter;
    public ImageView playButton;
    public ImageView menuButton;

    public VideoRowViewHolder(View itemView) {
        super(itemView);
    }
}
