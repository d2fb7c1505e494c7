package com.renranex.video.player.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.m0;

import com.google.android.gms.internal.ads.ie0;
import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.ui.activities.PlayActivity;
import com.renranex.video.player.utils.Helper;

import java.util.List;

import la.n0_2;

import q2.y_2;

/**
 * One click handler shared by several dialogs, selected by mode. The 4-argument constructor stores
 * the dialog in data and the path in extra. The 3-argument form fixes mode 2, which lands in the
 * default playlist branch.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object data;
    public final Object owner;
    public final Object extra;
    public final int mode;
    public DialogClickListener(Object owner, Object dialog, Object path, int mode) {
        this.mode = mode;
        this.owner = owner;
        data =dialog;
        extra = path;
    }
    public DialogClickListener( PlayActivity playActivity,  EditText s,  Dialog o) {
        mode = 2;
        owner = playActivity;
        extra =s;
        data =o;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                ((Dialog) data).dismiss();
                // On Android 11+ a direct file delete only works with all-files access. Without it
                // the path is scanned so ScanDeleteListener can delete it through the media store
                // with the user's consent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        if (Helper.deleteVideo(((FavouriteVideoFragment) owner).activity, (String) extra))
                            ((FavouriteVideoFragment) owner).removePosition();
                        else
                            Toast.makeText(((FavouriteVideoFragment) owner).activity, ((FavouriteVideoFragment) owner).getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                    } else {
                        // The passed listener is this object, and ScanDeleteListener mode 0 reads
                        // owner from it to reach the fragment.
                        MediaScannerConnection.scanFile(((FavouriteVideoFragment) owner).getActivity(), new String[]{(String) extra}, null, new ScanDeleteListener(this,0));
                    }
                } else {
                    if (Helper.deleteVideo(((FavouriteVideoFragment) owner).activity, (String) extra))
                        ((FavouriteVideoFragment) owner).removePosition();
                    else
                        Toast.makeText(((FavouriteVideoFragment) owner).activity, ((FavouriteVideoFragment) owner).getResources().getString(R.string.not_delete_this_video), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                ea.d_2 adSessionState = (ea.d_2) owner;
                pa.a_2 action = (pa.a_2) data;
                // The metrics callback only runs when C is set. The redirect below happens either
                // way.
                if (adSessionState.C != null) {
                    ga.d_2.e("Calling callback for click action");
                    ie0 callbacks = (ie0) adSessionState.C;
                    if (((la.g_2) callbacks.z).a()) {
                        if (action.a == null) {
                            callbacks.f(ca.r_2.CLICK);
                        } else {
                            y_2.n("Attempting to record: message click to metrics logger");
                            la.k_2 recordAction = new la.k_2(callbacks, action);
                            rd.a_2 recordTask = new ae.b_2(recordAction, 1);
                            if (!callbacks.n) {
                                callbacks.b();
                            }
                            ie0.e(recordTask.f(), ((n0_2) callbacks.v).a);
                        }
                    } else {
                        callbacks.c("message click to metrics logger");
                    }
                }
                Uri redirectUri = Uri.parse(action.a);
                Activity activity = (Activity) extra;
                if (redirectUri != null) {
                    String scheme = redirectUri.getScheme();
                    // Only http and https links try a Custom Tab. Any other scheme goes to the
                    // plain VIEW intent below.
                    if (scheme != null && (scheme.equalsIgnoreCase("http")
                            || scheme.equalsIgnoreCase("https"))) {
                        String serviceAction = "android.support.customtabs.action.CustomTabsService";
                        Intent serviceIntent = new Intent(serviceAction);
                        String packageName = "com.android.chrome";
                        serviceIntent.setPackage(packageName);
                        // Checks that the named package provides a Custom Tabs service; without
                        // one, the plain VIEW path is used.
                        List<ResolveInfo> resolveInfos =
                                activity.getPackageManager().queryIntentServices(serviceIntent, 0);
                        if (resolveInfos != null && !resolveInfos.isEmpty()) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            String customTabsSessionToken = "android.support.customtabs.extra.SESSION";
                            // A freshly built intent never has the session extra. A null binder is
                            // still put, as CustomTabsIntent does when there is no session, so the
                            // browser opens it as a custom tab.
                            if (!intent1.hasExtra(customTabsSessionToken)) {
                                Bundle bundle = new Bundle();
                                IBinder b = null;
                                bundle.putBinder(customTabsSessionToken, b);
                                intent1.putExtras(bundle);
                            }
                            String mCtCallState = "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS";
                            intent1.putExtra(mCtCallState, true);
                            Bundle startAnimationBundle = new Bundle();
                            intent1.putExtras(startAnimationBundle);
                            String sharedMenuItems = "androidx.browser.customtabs.extra.SHARE_STATE";
                            intent1.putExtra(sharedMenuItems, 0);
                            // NO_HISTORY keeps the opened page out of the back stack, and NEW_TASK
                            // lets it start in its own task.
                            int mManagers = Intent.FLAG_ACTIVITY_NO_HISTORY;
                            intent1.addFlags(mManagers);
                            int mLeftLifecycleCallbacks = Intent.FLAG_ACTIVITY_NEW_TASK;
                            intent1.addFlags(mLeftLifecycleCallbacks);
                            intent1.setData(redirectUri);
                            activity.startActivity(intent1, null);
                            adSessionState.c(activity);

                            // B and C are cleared on both exits, so one message click is handled
                            // only once.
                            adSessionState.B = null;
                            adSessionState.C = null;
                            return;
                        }
                    }
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, redirectUri);
                // Without a matching activity, startActivity would throw
                // ActivityNotFoundException, so the link is only logged.
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent2, 0);
                int mManagers = Intent.FLAG_ACTIVITY_NO_HISTORY;
                intent2.addFlags(mManagers);
                int mLeftLifecycleCallbacks = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent2.addFlags(mLeftLifecycleCallbacks);
                if (resolveInfo == null) {
                    ga.d_2.d("Device cannot resolve intent for: android.intent.action.VIEW");
                } else {
                    activity.startActivity(intent2);
                }
                adSessionState.c(activity);

                adSessionState.B = null;
                adSessionState.C = null;
                break;
            default:
                String filename = ((EditText) extra).getText().toString();
                // An empty name only shows a prompt and leaves the dialog open for another try.
                if (!filename.isEmpty()) {
                    ((PlayActivity)owner).playlistHelper.createPlaylist(filename);
                    Toast.makeText(((PlayActivity)owner), "Adding songs to list: " + filename, Toast.LENGTH_SHORT).show();
                    ((Dialog)data).cancel();
                    new Thread(new m0(this, 25)).run();
                }
                else{
                    Toast.makeText(((PlayActivity)owner), ((PlayActivity)owner).getResources().getString(R.string.please_enter_playlist_name), Toast.LENGTH_SHORT).show();
                }
        }


    }

}
