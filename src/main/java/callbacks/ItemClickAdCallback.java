package callbacks;

import android.content.Intent;

import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.fragments.MovieHistoryFragment;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;

import model.VideoItem;

/**
 * Runs after the interstitial shown for a tap on a stream-history row: unless an ad is still
 * showing, the row's stream is played in the player as an online video, with its name, poster,
 * link and any downloaded copy.
 */
public final class ItemClickAdCallback implements AdsManager.AdsManagerCallback {
    public final MovieHistoryFragment fragment;
    public final VideoItem data;
    public final int position;

    public ItemClickAdCallback(MovieHistoryFragment fragment, VideoItem data, int position) {
        this.fragment = fragment;
        this.data = data;
        this.position = position;
    }

    @Override
    public void performAction(boolean adShowing) {
        if (adShowing || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), VPlayerActivity_2.class);
        intent.putExtra("position", 0);
        intent.putExtra("fromWhere", "online");
        // The record's fields as the player writes them when it first plays a link.
        intent.putExtra("url", data.path);
        intent.putExtra("LinkName", data.name);
        intent.putExtra("LinkNameExt", data.nameExtension);
        intent.putExtra("LinkPoster", data.poster);
        intent.putExtra("dLink", data.link);
        intent.putExtra("filePath", data.filePath);
        fragment.startActivity(intent);
    }
}
