package app.list;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import java.util.ArrayList;

import tracks.AudioItemListener;
import tracks.SubtitleItemListener;

/**
 * Reports a change to a track row's radio button to the TrackAdapter's listener. It sends the id
 * and name of the subtitle (kind 0) or audio track (other kinds) at position. isChecked is not
 * read, so unchecking sends the callback as well. TrackAdapter removes this listener before it
 * sets the check state during binding, so binding itself reports nothing.
 */
public final class TrackCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int trackKind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    /**
     * adapter must be a TrackAdapter whose listener matches trackKind, because onCheckedChanged
     * casts both.
     */
    public TrackCheckListener(RecyclerView.Adapter adapter, int position, int trackKind) {
        this.trackKind = trackKind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (trackKind) {
            case 0:
                TrackAdapter trackAdapter = (TrackAdapter) adapter;
                ArrayList<SubtitleInfo> subtitles = trackAdapter.items;
                int subtitleId = subtitles.get(position).getId();
                String subtitleName = subtitles.get(position).getName();
                ((SubtitleItemListener) trackAdapter.listener).onSubtitleItemClick(subtitleId, subtitleName);
                break;

            default:
                TrackAdapter audioAdapter = (TrackAdapter) adapter;
                ArrayList<TrackInfo> tracks = audioAdapter.items;
                int audioId = tracks.get(position).getId();
                String audioName = tracks.get(position).getName();
                ((AudioItemListener) audioAdapter.listener).onAudioItemClick(audioId, audioName);
                break;
        }
    }
}
