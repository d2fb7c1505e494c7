package callbacks;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renranex.video.player.R;
import com.renranex.video.player.activities.MainActivity;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.utils.Helper;
import com.renranex.video.player.vlcplayer.models.SubtitleInfo;
import com.renranex.video.player.vlcplayer.models.TrackInfo;

import java.util.ArrayList;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import activities.MainActivityCallback;
import app.deeplink.DeepLinkUtils;
import app.music.ui.MediaListAdapter;
import app.player.VlcPlayerController;

/**
 * One callback type for several jobs, chosen by kind (the same class also stands for
 * tasks.MenuCallback and app.menu.MenuCallback). The three fields carry what each kind needs:
 * <ul>
 * <li>5: the ad-config hand-over of ConfigLoadTask to AppDataUtils.initAdsAsync/notifyResult
 * (activity = the Activity, splashCallback = the SplashCallback, configJson = the config text);
 * it has no body of its own.</li>
 * <li>6: the song-row popup menu of a music detail list (activity = the MediaListAdapter,
 * splashCallback = the row holder, configJson = the SongModel): the picked entry goes to
 * MusicLibrary.onDetailMenuItem.</li>
 * <li>14: the libVLC event listener of VlcPlayerController.playMedia (activity = the controller,
 * splashCallback = the MediaPlayer, configJson = the Media): turns player events into the
 * controller's loading, play-state, prepared, completion and error callbacks.</li>
 * <li>15: the result of a Dynamic Link typed in the home screen's stream dialog (activity = the
 * MainActivity, splashCallback = its "DLink" preferences, configJson = the progress layout): the
 * deep link is kept as "deepLink" and its video link (the "sd=" part) is resolved and played as
 * the splash screen does; no link gives the invalid-link message.</li>
 * </ul>
 */
public final class MenuCallback implements MediaPlayer.EventListener, PopupMenu.OnMenuItemClickListener, OnSuccessListener<PendingDynamicLinkData> {
    /** Delay before a slow open or a stall shows the loading state, in ms. */
    private static final long LOADING_DELAY_MS = 1000L;

    public final int kind;
    public final Object activity;
    public final Object splashCallback;
    public final Object configJson;
    /** kind 14: set once this media has been reported prepared. */
    private boolean mediaPrepared;
    /** kind 14: set while the loading timer runs for the current open or stall. */
    private boolean loadingTimerPosted;

    public MenuCallback(Object activity, Object splashCallback, Object configJson, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.splashCallback = splashCallback;
        this.configJson = configJson;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (kind != 6) {
            return false;
        }
        MediaListAdapter adapter = (MediaListAdapter) this.activity;
        return ((MusicLibrary) adapter.host).onDetailMenuItem(adapter, (SongModel) this.configJson, item.getItemId());
    }

    @Override
    public void onSuccess(PendingDynamicLinkData data) {
        if (kind != 15) {
            return;
        }
        MainActivity mainActivity = (MainActivity) this.activity;
        SharedPreferences prefs = (SharedPreferences) this.splashCallback;
        LinearLayout layout = (LinearLayout) this.configJson;
        Uri deepLink = data != null ? data.getLink() : null;
        String videoLink = null;
        if (deepLink != null) {
            String link = deepLink.toString();
            prefs.edit().putString("deepLink", link).apply();
            ArrayList<String> savedLinks = Helper.getSavedLinks(mainActivity);
            savedLinks.add(mainActivity.pendingLink);
            Helper.saveLinks(mainActivity, savedLinks);
            // Link parameters: st = title, si = image, sd = the video link.
            for (String part : link.replace("https://renranex/url/", "").split("&")) {
                if (part.startsWith("sd")) {
                    videoLink = part.replaceFirst("sd=", "");
                }
            }
        }
        if (videoLink != null) {
            DeepLinkUtils.resolveLinkAsync(mainActivity, videoLink, new MainActivityCallback(mainActivity));
        } else {
            Toast.makeText(mainActivity.activity, mainActivity.getString(R.string.enter_valid_link), Toast.LENGTH_SHORT).show();
        }
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (kind != 14) {
            return;
        }
        VlcPlayerController controller = (VlcPlayerController) this.activity;
        MediaPlayer mediaPlayer = (MediaPlayer) this.splashCallback;
        Media media = (Media) this.configJson;
        // Events of a player the controller has already replaced are dropped.
        if (controller.mediaPlayer != mediaPlayer) {
            return;
        }
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                controller.mainHandler.removeCallbacks(controller.timeoutTask);
                controller.mainHandler.postDelayed(controller.timeoutTask, LOADING_DELAY_MS);
                loadingTimerPosted = true;
                break;
            case MediaPlayer.Event.Buffering:
                if (event.getBuffering() < 100f) {
                    if (!loadingTimerPosted) {
                        loadingTimerPosted = true;
                        controller.mainHandler.removeCallbacks(controller.timeoutTask);
                        controller.mainHandler.postDelayed(controller.timeoutTask, LOADING_DELAY_MS);
                    }
                } else {
                    loadingTimerPosted = false;
                    controller.mainHandler.removeCallbacks(controller.timeoutTask);
                    setLoading(controller, false);
                }
                break;
            case MediaPlayer.Event.Playing:
                loadingTimerPosted = false;
                controller.mainHandler.removeCallbacks(controller.timeoutTask);
                setLoading(controller, false);
                // The first Playing of this media (one listener per playMedia) is its prepare.
                if (!mediaPrepared) {
                    mediaPrepared = true;
                    if (controller.playState == 1 || controller.playState == 2) {
                        controller.playState = 3;
                    }
                    ArrayList<TrackInfo> audioTracks = null;
                    MediaPlayer.TrackDescription[] audio = mediaPlayer.getAudioTracks();
                    if (audio != null && audio.length > 0) {
                        audioTracks = new ArrayList<>();
                        for (MediaPlayer.TrackDescription description : audio) {
                            TrackInfo track = new TrackInfo();
                            track.setId(description.id);
                            track.setName(description.name);
                            audioTracks.add(track);
                        }
                    }
                    ArrayList<SubtitleInfo> subtitleTracks = null;
                    MediaPlayer.TrackDescription[] spu = mediaPlayer.getSpuTracks();
                    if (spu != null && spu.length > 0) {
                        subtitleTracks = new ArrayList<>();
                        for (MediaPlayer.TrackDescription description : spu) {
                            SubtitleInfo track = new SubtitleInfo();
                            track.setId(description.id);
                            track.setName(description.name);
                            subtitleTracks.add(track);
                        }
                    }
                    controller.audioTracks = audioTracks;
                    controller.subtitleTracks = subtitleTracks;
                    controller.prepared = true;
                    if (controller.preparedListener != null) {
                        controller.preparedListener.onPrepared(mediaPlayer, media.getMeta(Media.Meta.Title), media.getMeta(Media.Meta.Artist), audioTracks, subtitleTracks);
                    }
                }
                if (controller.playbackStateListener != null) {
                    controller.playbackStateListener.onPlayBackStateChanged(true);
                }
                break;
            case MediaPlayer.Event.TimeChanged:
                // The first time report after a seek (state 5) ends its loading state.
                if (controller.playState == 5) {
                    controller.playState = 3;
                    setLoading(controller, false);
                }
                break;
            case MediaPlayer.Event.Paused:
            case MediaPlayer.Event.Stopped:
                loadingTimerPosted = false;
                controller.mainHandler.removeCallbacks(controller.timeoutTask);
                if (controller.playbackStateListener != null) {
                    controller.playbackStateListener.onPlayBackStateChanged(false);
                }
                break;
            case MediaPlayer.Event.EndReached:
                if (controller.playbackStateListener != null) {
                    controller.playbackStateListener.onPlayBackStateChanged(false);
                }
                if (controller.completionListener != null) {
                    controller.completionListener.onCompletion();
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                loadingTimerPosted = false;
                controller.mainHandler.removeCallbacks(controller.timeoutTask);
                setLoading(controller, false);
                if (controller.errorListener != null) {
                    controller.errorListener.onError();
                }
                break;
            default:
                break;
        }
    }

    private static void setLoading(VlcPlayerController controller, boolean loading) {
        if (controller.loadingStateListener != null) {
            controller.loadingStateListener.onLoadingStateChanged(loading);
        }
    }
}
