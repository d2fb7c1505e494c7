/*
 * View holder for one play-queue row. It looks up the art, title, artist, duration and queueRow
 * views once when the row is created, so a recycled row only needs new values set.
 */
package songs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;

/**
 * A row of the play queue list (layout row_black).
 */
public final class SongHolder extends RecyclerView.ViewHolder {
    public final ImageView artView;
    public final TextView titleView;
    public final TextView artistView;
    public final TextView durationView;
    public final View menuView;

    public SongHolder(View itemView) {
        super(itemView);
        artView = itemView.findViewById(R.id.queueArt);
        titleView = itemView.findViewById(R.id.queueTitle);
        artistView = itemView.findViewById(R.id.queueArtist);
        durationView = itemView.findViewById(R.id.queueDuration);
        // menuView holds the view with id queueRow. Any field is null if the layout lacks that id.
        menuView = itemView.findViewById(R.id.queueRow);
    }
}
