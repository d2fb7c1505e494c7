/*
 * Drives the splash screen's exit once link data is known. proceedFromSplash reads a stored deep
 * link and parses its title and description. It then either resolves the description
 * asynchronously or shows an interstitial and posts a delayed runnable. The resolved DataModel
 * comes back through onResult(DataModel), which opens the player for a link or otherwise routes to
 * the language, intro or main screen. onResult(Uri, String) only records link details, and
 * onFailure refetches remote config and warns the user. All state is kept on the SplashActivity,
 * not in this object.
 */
package activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renranex.video.player.R;
import com.renranex.video.player.activities.IntroActivity;
import com.renranex.video.player.activities.LanguageActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.activities.SplashActivity;
import com.renranex.video.player.models.DataModel;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.activities.VPlayerActivity_2;
import com.jaltanix.customadstimer.AppDataUtils;

import callbacks.DeepLinkListener;
import callbacks.ResponseCallback;
import app.deeplink.DeepLinkUtils;
import com.google.android.gms.tasks.OnFailureListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SplashCallback implements DeepLinkListener, OnFailureListener, ResponseCallback {

    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResult(DataModel data) {
        // dataModel is stored even when null. The MainActivity branch below then passes that null
        // as the dataModel extra.
        activity.dataModel = data;
        if (data != null) {
            Intent i = new Intent(activity, VPlayerActivity_2.class);
            // NEW_TASK together with CLEAR_TASK makes the player the only activity in a fresh
            // task, so back does not return to the splash.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String exe = null;
            if (activity.dataModel.getVideo() != null) {
                i.putExtra("url", activity.dataModel.getVideo());
                exe = "";
                // The extension is the first entry of VIDEO_EXTENSIONS found anywhere in the URL,
                // or empty if none matches. When there is no video URL it stays null, so
                // LinkNameExt is then null.
                for (String ext1 : DeepLinkUtils.VIDEO_EXTENSIONS) {
                    if (activity.dataModel.getVideo().contains(ext1)) {
                        exe = ext1;
                        break;
                    }
                }
            }
            if (activity.dataModel.getName() != null) {
                try {
                    // If decoding throws, the raw name is sent as LinkName.
                    activity.deepLinkPath = URLDecoder.decode(activity.dataModel.getName(), "UTF-8");
                    // For example, '100%25' decodes to '100%' and then becomes '100 '.
                    activity.deepLinkPath = activity.deepLinkPath.replace("%", " ");
                } catch (Exception ex) {
                    Log.e("SplashActivity", "performAdClose: ", ex);
                    activity.deepLinkPath = activity.dataModel.getName();
                }
                i.putExtra("LinkName", activity.deepLinkPath);
                i.putExtra("LinkNameExt", exe);
            }
            if (activity.dataModel.getImage() != null) i.putExtra("LinkPoster", activity.dataModel.getImage());
            i.putExtra("dLink", activity.pendingSource);
            i.putExtra("fromWhere", "online");
            i.putExtra("IS_FROM_SPLASH", true);
            activity.startActivity(i);
            activity.finish();
        } else {
            // With no link data, routing follows first-run order: language choice first, then the
            // intro. Only when both flags are set does MainActivity open with the slide-in
            // animation.
            boolean fLang = activity.preferenceHolder.prefs.getBoolean("language", false);
            if (!fLang) {
                activity.startActivity(new Intent(activity, LanguageActivity.class));
                activity.finish();
            } else {
                boolean setLang = activity.preferenceHolder.prefs.getBoolean("introScreen", false);
                if (!setLang) {
                    activity.startActivity(new Intent(activity, IntroActivity.class));
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("LinkDescription", activity.lastLink);
                    intent.putExtra("dataModel", activity.dataModel);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.none);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onResult(Uri baseUrl, String linkDescription) {
        // Nothing navigates here. If this runs before proceedFromSplash, the lastLink stored here
        // sends that method down the resolve path even when the saved link has no sd part.
        activity.deepLinkUri = baseUrl;
        activity.lastLink = linkDescription;
        activity.pendingSource = String.valueOf(baseUrl);
    }

    public void proceedFromSplash(final boolean adClosed) {
        // A true value only hides the URL text and the loader. No link is read and this call
        // starts nothing else.
        activity.adInProgress = adClosed;
        if (adClosed) {
            activity.urlText.setVisibility(View.GONE);
            activity.loaderView.setVisibility(View.GONE);
            return;
        }
        final SharedPreferences preferences = activity.getSharedPreferences("DLink", Context.MODE_PRIVATE);
        activity.preferences = preferences;
        // The saved link is appended to the saved-links list even when null, but the list is
        // written back only when a link exists.
        String deepLink = preferences.getString("deepLink", null);
        ArrayList<String> allLink = Helper.getSavedLinks(activity);
        allLink.add(deepLink);
        if (deepLink != null) {
            Helper.saveLinks(activity, allLink);
            // For example, once the fixed prefix is removed, 'st=Clip&sd=abc' splits into
            // 'st=Clip' and 'sd=abc', giving deepLinkPath 'Clip' and lastLink 'abc'. Parts are
            // matched by prefix alone, so any part beginning with st, si or sd is taken.
            List<String> parts = Arrays.asList(deepLink.replace("https://renranex/url/", "").split("&"));

            // Link parameters: st = title, si = image, sd = description
            for (int i = 0; i < parts.size(); i++) {
                if (parts.get(i).startsWith("st")) {
                    activity.deepLinkPath = parts.get(i).replaceFirst("st=", "");
                } else if (parts.get(i).startsWith("si")) {
                    String lastImage = parts.get(i).replaceFirst("si=", "");
                } else if (parts.get(i).startsWith("sd")) {
                    activity.lastLink = parts.get(i).replaceFirst("sd=", "");
                    Log.e("SplashActivity", "performAdClose:  linkDescription --->  " + activity.lastLink);
                }
            }
            // A description takes priority. It is resolved asynchronously, and onResult on a
            // new callback continues the flow.
            if (activity.lastLink != null) {
                DeepLinkUtils.resolveLinkAsync(activity, activity.lastLink, new SplashCallback(activity));
                return;
            }
            String savedDeepLink = this.activity.preferences.getString("deepLink", null);
            // Without a description, an interstitial is requested and a runnable is posted after
            // 2000 ms; the no-link branch below does the same.
            AppDataUtils.showInterstitial(activity);
            new Handler().postDelayed(new androidx.activity.l_2(activity, 24), 2000L);
        } else {
            AppDataUtils.showInterstitial(activity);
            new Handler().postDelayed(new androidx.activity.l_2(activity, 24), 2000L);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Any failure reloads remote config, logs the exception and shows a short generic error
        // toast.
        int i = SplashActivity.NO_FLAG;
        activity.fetchRemoteConfig();
        Log.d("SplashActivity", "addOnFailureListener:", e);
        Toast.makeText(activity.splashActivity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
