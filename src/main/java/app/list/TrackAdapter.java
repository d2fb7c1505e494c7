/*
 * Lists subtitle tracks (kind 0) or audio tracks (other kinds) as rows with a title and a radio
 * button, and checks the row whose id equals selectedId. onCreateViewHolder inflates the layout
 * for the kind and fills the holder's views. onBindViewHolder sets the text and check state and
 * attaches a TrackCheckListener and an ItemClickListener. Both listeners read items and listener
 * back from this adapter. context must be set before any row is created, and listener must
 * implement SubtitleItemListener or AudioItemListener to match kind.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import java.util.ArrayList;

public final class TrackAdapter extends RecyclerView.Adapter {
    /**
     * Receives the chosen track's id and name. The click and check listeners cast it, so its type
     * must match kind.
     */
    public Object listener;
    public final int kind;
    public Context context;
    /**
     * Id of the track whose radio button shows as checked. It is compared with each item's
     * getId().
     */
    public int selectedId;
    /**
     * Raw list holding SubtitleInfo for kind 0 and TrackInfo otherwise. A null list counts as zero
     * rows.
     */
    public ArrayList items;

    public TrackAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            default:
                ArrayList<SubtitleInfo> subtitles = items;
                return (subtitles != null) ? subtitles.size() : 0;
            case 1:
                ArrayList<TrackInfo> tracks = items;
                return (tracks != null) ? tracks.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                SubtitleViewHolder subtitleHolder = (SubtitleViewHolder) holder;
                subtitleHolder.title.setText(((SubtitleInfo) items.get(position)).getName());
                // The row is checked only when its id equals selectedId. The listener of the row's
                // earlier position is dropped first, so the check change reports no track.
                subtitleHolder.radio.setOnCheckedChangeListener(null);
                subtitleHolder.radio.setChecked(selectedId == ((SubtitleInfo) items.get(position)).getId());
                subtitleHolder.radio.setOnCheckedChangeListener(new TrackCheckListener(this, position, 0));
                subtitleHolder.itemView.setOnClickListener(new ItemClickListener(position, 0, this));
                break;

            default:
                AudioViewHolder audioHolder = (AudioViewHolder) holder;
                audioHolder.title.setText(((TrackInfo) items.get(position)).getName());
                audioHolder.radio.setOnCheckedChangeListener(null);
                audioHolder.radio.setChecked(selectedId == ((TrackInfo) items.get(position)).getId());
                audioHolder.radio.setOnCheckedChangeListener(new TrackCheckListener(this, position, 1));
                audioHolder.itemView.setOnClickListener(new ItemClickListener(position, 1, this));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                // attachToRoot is false because RecyclerView attaches the row itself.
                View subtitleView = LayoutInflater.from(context)
                        .inflate(R.layout.subtitle_item, parent, false);
                SubtitleViewHolder subtitleHolder = new SubtitleViewHolder(subtitleView);
                subtitleHolder.title = subtitleView.findViewById(R.id.subtitleLanguageTextView);
                subtitleHolder.radio = subtitleView.findViewById(R.id.radioSubtitle);
                return subtitleHolder;

            default:
                View audioView = LayoutInflater.from(context)
                        .inflate(R.layout.audio_item, parent, false);
                AudioViewHolder audioHolder = new AudioViewHolder(audioView);
                audioHolder.title = audioView.findViewById(R.id.audioLanguageTextView);
                audioHolder.radio = audioView.findViewById(R.id.radioAudio);
                return audioHolder;
        }
    }
}
