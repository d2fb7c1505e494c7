package app.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renranex.video.player.R;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tracks.AudioItemListener;

/** The player's track dialog (TrackAdapter), with more tracks than the dialog shows at once. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void scrollingTheTrackListPicksNoTrackAndATapPicksOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TrackInfo> tracks = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            TrackInfo track = new TrackInfo();
            track.setId(i);
            track.setName("Track " + i);
            tracks.add(track);
        }
        final List<Integer> picked = new ArrayList<>();
        // set up as the player's audio button does, with the first track playing
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_audio_tracks);
        RecyclerView list = dialog.findViewById(R.id.rvAudios);
        TrackAdapter adapter = new TrackAdapter(1);
        adapter.context = activity;
        adapter.items = tracks;
        adapter.listener = new AudioItemListener() {
            @Override
            public void onAudioItemClick(int id, String name) {
                picked.add(id);
            }
        };
        adapter.selectedId = 0;
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new ArrayList<Integer>(), picked);

        list.getChildAt(0).performClick();
        assertEquals(1, picked.size());
    }
}
