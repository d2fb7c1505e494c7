/*
 * Holds an audio track row's title and radio button, both left null by the constructor until
 * TrackAdapter sets them.
 */
package app.list;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RadioButton radio;

    public AudioViewHolder(View itemView) {
        super(itemView);
    }
}
