/*
 * Runs one deferred UI action on a target object, chosen by an integer kind. Kind 1 treats the
 * target as an image-detail fragment and loads, via Glide, the album art of the song at the
 * fragment's index into its image view, with a drawable placeholder. Kind 23 treats the target as
 * a VLC video view, sets its play state to 3 and cancels its pending task. Any other kind does
 * nothing.
 */
package app.tasks;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.renranex.video.player.R;
import com.renranex.video.player.musicplayer.models.SongModel;
import com.renranex.video.player.musicplayer.ui.fragments.ImageDetailFragment;
import com.renranex.video.player.musicplayer.utils.MusicLibrary;
import com.renranex.video.player.vlcplayer.customviews.VlcVideoView;

import java.util.Objects;

// Runs one of several deferred actions, selected by kind.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first, then the kind. The target must match the type that the kind casts
     * to, or run throws ClassCastException.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ImageDetailFragment imageDetailFragment = (ImageDetailFragment) this.target;
                Context context = imageDetailFragment.getContext();
                ImageView imageView = imageDetailFragment.imageView;
                try {
                    // Index -1 (the fragment got no song) or one past the queue leaves the view as it is.
                    String albumID = ((SongModel) new MusicLibrary(imageDetailFragment.getActivity()).getSongs().get(imageDetailFragment.imageResId)).getAlbumID();
                    RequestManager requestManager = Glide.with(context);
                    // Builds the art URI by appending the album ID, parsed as a long, to the
                    // album-art content URI; an ID of "42" gives .../albumart/42. A non-numeric ID
                    // throws NumberFormatException.
                    RequestBuilder<Drawable> request = requestManager.load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(albumID)));
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.music_bg_2);
                    // A missing placeholder drawable throws here, so no image load is started.
                    Objects.requireNonNull(drawable);
                    request.placeholder(drawable).into(imageView);
                    return;
                } catch (Exception e) {
                    // Any failure in the lookup, parse or load ends the run without touching the
                    // view.
                    return;
                }
            case 23:
                VlcVideoView vlcVideoView = (VlcVideoView) this.target;
                vlcVideoView.playState = 3;
                // Drops any post of pendingTask still queued on the view, so it won't run later.
                vlcVideoView.removeCallbacks(vlcVideoView.pendingTask);
                return;
        }
    }

}
