/*
 * Handles the outcome of resolving a link entered in a layout on MainActivity. A result with a
 * non-null string is appended to the saved-links list and resolved again through DeepLinkUtils. A
 * null string or a failure shows a toast instead. The input layout is hidden in every outcome.
 */
package activities;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.deeplink.DeepLinkUtils;
import callbacks.DeepLinkListener;
import com.google.android.gms.tasks.OnFailureListener;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.utils.Helper;

import java.util.ArrayList;

public final class LinkInputCallback implements DeepLinkListener, OnFailureListener {
    public final MainActivity activity;
    public final LinearLayout layout;

    public LinkInputCallback(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onResult(Uri uri, String str) {
        String str2 = MainActivity.deviceKey;
        MainActivity mainActivity = this.activity;
        // Only str decides success; uri is what gets saved. String.valueOf turns a null uri into
        // the text "null".
        if (str != null) {
            mainActivity.getClass();
            // The list is read, appended to and written back, so it holds this uri even if it was
            // already present.
            ArrayList savedLinks = Helper.getSavedLinks(mainActivity);
            savedLinks.add(String.valueOf(uri));
            Helper.saveLinks(mainActivity, savedLinks);
            // The outcome goes to a fresh MainActivityCallback, whose onResult hands a DataModel
            // to MainActivity.openOnlineVideo.
            DeepLinkUtils.resolveLinkAsync(mainActivity, str, new MainActivityCallback(mainActivity));
        } else {
            Toast.makeText(mainActivity.activity, mainActivity.getString(R.string.enter_valid_link), 0).show();
        }
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Exception exc) {
        String str = MainActivity.deviceKey;
        MainActivity mainActivity = this.activity;
        Toast.makeText(mainActivity.activity, mainActivity.getString(R.string.something_wrong), 0).show();
        this.layout.setVisibility(View.GONE);
    }
}
