/*
 * One callback object serves MainActivity for three interfaces. A resolved DataModel is opened as
 * an online video. A submitted link string is resolved through DeepLinkUtils with a new callback
 * of this type. performAction(false) asks the activity to finish or launch the player.
 */
package activities;

import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.fragments.FragmentListener;
import com.renranex.video.player.models.DataModel;

import app.deeplink.DeepLinkUtils;
import callbacks.ResponseCallback;

public final class MainActivityCallback implements FragmentListener, AdsManager.AdsManagerCallback, ResponseCallback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DataModel dataModel) {
        MainActivity.openOnlineVideo(this.activity, dataModel);
    }

    public void submitLink(String str) {
        String str2 = MainActivity.deviceKey;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // Null or empty strings are ignored silently, with no toast.
        if (!(str == null || str.isEmpty())) {
            DeepLinkUtils.resolveLinkAsync(mainActivity, str, new MainActivityCallback(mainActivity));
        }
    }

    @Override
    public void performAction(boolean b) {
        String str = MainActivity.deviceKey;
        MainActivity mainActivity = this.activity;
        // Only false has an effect; true leaves the activity as it is.
        if (!b) {
            mainActivity.finishOrLaunchPlayer();
        } else {
            mainActivity.getClass();
        }
    }
}
