package app.player;

import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

/**
 * The track lists are null when the media has no track of that kind.
 */
public interface PreparedListener {

    /**
     * Called when the media is ready for playback
     */
    void onPrepared(MediaPlayer mediaPlayer, String title, String subTitle, ArrayList<TrackInfo> audioTracks, ArrayList<SubtitleInfo> subtitleTracks);
}
