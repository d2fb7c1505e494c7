/*
 * Holds a list row's title, count, icon, container, name and length views as public fields, which
 * the constructor leaves unset for the caller to fill.
 */
package app.music.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView countView;
    public ImageView iconView;
    public RelativeLayout container;
    public TextView nameView;
    public TextView lengthView;

    public VideoItemHolder(View itemView) {
        super(itemView);
    }
}
