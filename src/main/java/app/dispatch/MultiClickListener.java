/*
 * Shared click handler whose kind field selects one of five flows: routing a star rating to the
 * store or a feedback dialog, toggling playback of an ad video, opening a link from a dialog,
 * creating a named playlist, removing a history entry, and (any other kind) validating a typed
 * link and sending it to playback or link resolution. The three untyped fields hold different
 * objects per kind and are cast inside each case, so the constructor arguments must match what
 * that case casts them to.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.l_2;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.HistoryActivity;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.adsutils.AdsManager;
import com.renranex.video.player.adsutils.SetAdData;
import com.renranex.video.player.musicplayer.ui.fragments.PlaylistFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.AdHelper;

import activities.LinkInputCallback;
import activities.MainActivityCallback;
import activities.VideoMenuListener;
import callbacks.MenuCallback;
import app.deeplink.DeepLinkUtils;

public final class MultiClickListener implements View.OnClickListener {
    // Selects which action onClick performs.
    public final int kind;
    /**
     * Main payload: StarRatingController (0), VideoView (1), link or package name String (2),
     * PlaylistFragment (3), VideoMenuListener (4), MainActivity (default).
     */
    public final Object data;
    /**
     * Holds an Activity for kinds 0 to 2, the name EditText for 3, the history path String for 4
     * and a LinearLayout for the default kind.
     */
    public final Object activity;
    /**
     * A Dialog for kinds 0, 2, 3 and 4, the play/pause ImageView for 1 and the link EditText for
     * the default kind.
     */
    public final KeyEvent.Callback view;

    @Override
    public final void onClick(View view) {
        KeyEvent.Callback target = this.view;
        Object payload = this.data;
        Object host = this.activity;
        switch (this.kind) {
            case 0:
                StarRatingController starRatingController = (StarRatingController) payload;
                int rating = starRatingController.rating;
                Dialog dialog = (Dialog) target;
                // Only ratings above 4 go to the store; every lower rating opens the feedback
                // dialog instead.
                if (rating > 4) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + starRatingController.activity.getPackageName()));
                    Activity activity = starRatingController.activity;
                    // Starting the market intent only when some activity resolves it avoids
                    // ActivityNotFoundException on devices without a store app.
                    if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
                        starRatingController.activity.startActivity(intent);
                    }
                    SharedPreferences.Editor edit = starRatingController.prefsEditor;
                    // IsRate is still stored as 1 when no store app was found, since this runs
                    // outside the check.
                    edit.putInt("IsRate", 1).apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("Rate", "rate");
                    FirebaseAnalytics.getInstance((Activity) host).logEvent("Rate", bundle);
                } else {
                    dialog.dismiss();
                    // The rating is captured now and handed to the submit listener together with
                    // the typed feedback.
                    int feedbackRating = starRatingController.rating;
                    Dialog feedbackDialog = new Dialog(starRatingController.activity, R.style.ThemeWithCorners);
                    feedbackDialog.setContentView(R.layout.pf_user_feedback);
                    if (feedbackDialog.getWindow() != null) {
                        feedbackDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
                    }
                    Button cancelButton = (Button) feedbackDialog.findViewById(R.id.btnCancel);
                    Button submitButton = (Button) feedbackDialog.findViewById(R.id.btnSubmit);
                    EditText feedbackText = (EditText) feedbackDialog.findViewById(R.id.editFeedback);
                    cancelButton.setOnClickListener(new ActionClickListener(0, starRatingController, feedbackDialog));
                    submitButton.setOnClickListener(new ClickActionListener(starRatingController, feedbackText, feedbackRating, feedbackDialog));
                    feedbackDialog.show();
                }
                break;
            case 1:
                // The static flag records the playback state: true means playing, so a click while
                // true pauses and shows the play icon, and a click while false starts and shows
                // the pause icon.
                if (AdHelper.bannerEnabled) {
                    AdHelper.bannerEnabled = false;
                    ((VideoView) payload).pause();
                    ((ImageView) target).setImageDrawable(ContextCompat.getDrawable((Activity) host, R.drawable.ic_custom_ad_play));
                    return;
                }
                AdHelper.bannerEnabled = true;
                ((VideoView) payload).start();
                ((ImageView) target).setImageDrawable(ContextCompat.getDrawable((Activity) host, R.drawable.ic_custom_ad_pause));
                return;
            case 2:
                AppDataUtils.initialized = true;
                ((Dialog) target).dismiss();
                Activity hostActivity = (Activity) host;
                // A payload equal to the app's own package name means its own store page, opened
                // as a web URL rather than as a link.
                if (((String) payload).equals(hostActivity.getPackageName())) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + hostActivity.getPackageName()));
                    hostActivity.startActivity(storeIntent);
                    return;
                }
                String link = (String) payload;
                Uri linkUri = Uri.parse(link);
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    linkUri = Uri.parse("http://" + link);
                }
                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, linkUri));
                return;
            case 3:
                PlaylistFragment playlistFragment = (PlaylistFragment) payload;
                String playlistName = ((EditText) host).getText().toString();
                // An empty name leaves the dialog open and only shows a toast; a non-empty name
                // creates the playlist, refreshes the list and cancels the dialog.
                if (!playlistName.isEmpty()) {
                    new MusicLibrary(playlistFragment.getActivity()).createPlaylist(playlistName);
                    playlistFragment.playlistAdapter.notifyDataSetChanged();
                    ((Dialog) target).cancel();
                    return;
                }
                Toast.makeText(playlistFragment.activity, playlistFragment.getResources().getString(R.string.please_enter_playlist_name), 0).show();
                break;
            case 4:
                VideoMenuListener videoMenuListener = (VideoMenuListener) payload;
                HistoryActivity historyActivity = (HistoryActivity) videoMenuListener.host;
                // host is the path removed from the history store. This runs before removePosition.
                historyActivity.lockStore.removeFromHistory((String) host);
                historyActivity.removePosition();
                // Dialog handling is deferred by 200 ms on the main looper through l_2, built with
                // the dialog and 22.
                new Handler(Looper.getMainLooper()).postDelayed(new l_2((Dialog) target, 22), 200);
                return;
            default:
                String deviceKey = MainActivity.deviceKey;
                final MainActivity mainActivity = (MainActivity) payload;
                // The typed text is kept on the activity as pendingLink so the callbacks below
                // read it from there.
                mainActivity.pendingLink = ((EditText) target).getText().toString();
                Log.e("MainActivity", "openStreamDialog: uri ===> " + mainActivity.pendingLink);
                final SharedPreferences prefs = mainActivity.getSharedPreferences("DLink", 0);
                // Text that is empty after trimming is rejected, so input of only spaces shows the
                // invalid URL toast.
                if (mainActivity.pendingLink.trim().isEmpty()) {
                    Toast.makeText(mainActivity.activity, mainActivity.getResources().getString(R.string.please_provide_valid_url), 0).show();
                    return;
                }
                // The video extension check runs first, so a link that also contains one of the
                // link domains below still goes to playback.
                if (MainActivity.containsWords(mainActivity.pendingLink, mainActivity.videoExtensions)) {
                    mainActivity.dialog.dismiss();
                    // The pending action is set before the interstitial so MainActivityCallback
                    // can act on it once the ad flow finishes.
                    mainActivity.pendingAction = mainActivity.PLAY_ACTION;
                    AdsManager.INSTANCE.showInterstitialAd(mainActivity, SetAdData.SHOW_INTER_MAIN_ACTIVITY, new MainActivityCallback(mainActivity));
                    return;
                }
                if (mainActivity.pendingLink.contains("links.mediaapp.example")) {
                    // The layout is made visible before resolution starts and is passed to both
                    // outcome callbacks.
                    final LinearLayout layout = (LinearLayout) host;
                    layout.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(mainActivity.pendingLink);
                    MenuCallback menuCallback = new MenuCallback(mainActivity, prefs, layout, 15);
                    // Both callbacks run on the main thread and are scoped to the activity, so they
                    // are dropped when it stops.
                    FirebaseDynamicLinks.getInstance().getDynamicLink(uri)
                            .addOnSuccessListener(mainActivity, menuCallback)
                            .addOnFailureListener(mainActivity, new LinkInputCallback(mainActivity, layout));
                    return;
                }
                if (mainActivity.pendingLink.contains("direct-link.example")) {
                    final LinearLayout layout = (LinearLayout) host;
                    layout.setVisibility(View.VISIBLE);
                    // Unlike the dynamic link path, handing the link over as the data of an
                    // otherwise empty Intent lets it go through the same deep link handling as an
                    // incoming intent.
                    DeepLinkUtils.handleDeepLink(mainActivity, new Intent().setData(Uri.parse(mainActivity.pendingLink)), new LinkInputCallback(mainActivity, layout));
                    return;
                }
                // Text that is neither a video link nor one of the two link domains only shows a
                // toast and leaves the dialog open.
                Toast.makeText(mainActivity.activity, mainActivity.getString(R.string.enter_valid_link), 0).show();
                return;
        }
    }

    /**
     * Accepts any KeyEvent.Callback for view and activity, which covers Views and Activities
     * alike.
     */
    public MultiClickListener(Object data, KeyEvent.Callback view, KeyEvent.Callback activity, int kind) {
        this.kind = kind;
        this.data = data;
        this.view = view;
        this.activity = activity;
    }

    public MultiClickListener(Object data, Object activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.data = data;
        this.activity = activity;
        this.view = dialog;
    }

    /**
     * Fixes kind 2: the dialog is dismissed and the link or package name opened from the given
     * activity.
     */
    public MultiClickListener(Dialog dialog, String link, Activity activity) {
        this.kind = 2;
        this.view = dialog;
        this.data = link;
        this.activity = activity;
    }
}
