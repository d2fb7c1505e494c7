/*
 * Holds public, non-final references to the player screen's views, grouped by the comments below
 * into the bottom bar, header, options row, gesture feedback and overlay layers. The class has no
 * methods or constructor logic, so every field stays null until the activity assigns it. Any code
 * that reads a field must run after that assignment.
 */
package views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.renranex.video.player.vlcplayer.customviews.BoxedVertical;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * The views of the player screen (layout activity_v_player), looked up by hand in
 * VPlayerActivity_2.onCreate (the same class is named viewbinding.PlayerBinding).
 */
public final class PlayerBinding {
    /**
     * The androidx media-route button, the standard control for picking a remote playback route.
     */
    public MediaRouteButton mediaRouteButton;
    /**
     * libVLC's video layout, the view the VLC player draws its video into.
     */
    public VLCVideoLayout videoLayout;
    public ProgressBar videoProgressBar;

    // Bottom bar: time, seek bar and playback buttons.
    public LinearLayout layoutBottom;
    public TextView currentDurationText;
    public TextView totalDurationText;
    public SeekBar videoSeekBar;
    public ImageView lockButton;
    public ImageView playPause;
    public ImageView previousVideo;
    public ImageView nextVideo;
    public ImageView ratioButton;

    // Header: back, title, share, download, tracks, menu.
    public LinearLayout headerLayout;
    public ImageView imgBack;
    public TextView headerText;
    public ImageView imgShare;
    public RelativeLayout downloadContainer;
    public ImageView imgDownload;
    public ProgressBar downloadProgress;
    public RelativeLayout progressIndicatorContainer;
    public ImageView imgAudioChangeButton;
    public ImageView imgSubtitleChangeButton;
    public ImageView imgMenu;

    public View nightModeView;

    // Options row (scrolls sideways); startOptionView and endOptionView mark its two ends.
    public HorizontalScrollView layoutControls;
    public View startOptionView;
    public View endOptionView;
    public ImageView imgPlayList;
    public ImageView imgEqualizer;
    public ImageView imgNightMode;
    public ImageView imgChangeOrientation;
    public ImageView imgMute;
    public ImageView imgRepeat;
    public ImageView imgPip;
    /**
     * Unlike its neighbours in this row, this is a TextView and not an ImageView, so code that
     * sets it must use text calls.
     */
    public TextView textSpeed;
    public ImageView imgSlider;
    public ImageView imgUnlock;

    // Gesture feedback.
    public TextView txtVideoScale;
    public LinearLayout linearBackward;
    public LinearLayout linearForward;
    public LinearLayout linearVerticalVolume;
    /**
     * Volume and brightness each pair a LinearLayout wrapper with a BoxedVertical view of their
     * own.
     */
    public BoxedVertical boxVerticalVolume;
    public LinearLayout linearVerticalBrightness;
    public BoxedVertical boxVerticalBrightness;
    public LinearLayout brightnessVolumeContainer;
    public ImageView imgBrightnessVolume;
    public TextView txtBrightnessVolume;
    public TextView txtVideoSeek;

    // Loading, touch surface, lock and ad layers.
    public ImageView layoutProgress;
    /**
     * Despite the shared name, this is a LinearLayout, while layoutProgress above is an ImageView.
     * They are separate views, and casting one to the other's type would fail.
     */
    public LinearLayout layoutProgress1;
    public RelativeLayout layoutVideo;
    public RelativeLayout layoutVideoLock;
    public RelativeLayout layoutAdMain;
    public FrameLayout layoutAdRecommended;
    public ImageView imgCloseAd;
}
