/*
 * Holds a card-style video row's thumbnail, container, size, title and duration views. The
 * constructor only passes the row view up, so whoever creates the holder must assign these fields.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.customviews.RoundedImage;

public final class VideoCardViewHolder extends RecyclerView.ViewHolder {
    public RoundedImage thumbnail;
    public ConstraintLayout container;
    public TextView size;
    public TextView title;
    public TextView duration;

    public VideoCardViewHolder(View itemView) {
        super(itemView);
    }
}
