/*
 * Holds a subtitle track row's radio button and title, both left null by the constructor until
 * TrackAdapter sets them.
 */
package app.list;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubtitleViewHolder extends RecyclerView.ViewHolder {
    public RadioButton radio;
    public TextView title;

    public SubtitleViewHolder(View itemView) {
        super(itemView);
    }
}
