/*
 * Glide listener for thumbnail loads, shared by the player activity and several list view holders.
 * The kind passed in picks how the target is cast. Kind 0 is the player activity and kinds 1 to 3
 * and any other value are view holders, each with a thumbnail view. Every branch returns false, so
 * Glide still runs its own handling of the result after this listener.
 */
package com.renranex.video.player.vlcplayer.activities;

import android.graphics.drawable.Drawable;

import com.renranex.video.player.R;

import app.video.adapters.ThumbnailViewHolder;
import app.video.adapters.VideoInfoViewHolder;
import app.list.VideoCardViewHolder;
import app.list.VideoRowViewHolder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Kind 0 resumes the postponed enter transition; other kinds show the placeholder thumbnail on failure.
public final class ThumbnailCallback implements RequestListener<Drawable> {
    public final int kind;
    public final Object target;

    /**
     * The target comes before the kind here, unlike the other kind-based callbacks in this
     * package.
     */
    public ThumbnailCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The drawable is never used; only kind 0 acts here. Glide then shows the drawable as usual.
     */
    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
        // Kinds 1 to 3 and the default do nothing beyond returning false, leaving display of the
        // loaded image to Glide.
        switch (this.kind) {
            case 0:
                Drawable resource = (Drawable) obj;
                ((VPlayerActivity_2) this.target).startPostponedEnterTransition();
                return false;
            case 1:
                Drawable resource1 = (Drawable) obj;
                return false;
            case 2:
                Drawable resource2 = (Drawable) obj;
                return false;
            case 3:
                Drawable resource3 = (Drawable) obj;
                return false;
            default:
                Drawable resource4 = (Drawable) obj;
                return false;

        }
    }

    @Override
    public final boolean onLoadFailed(GlideException v, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
        switch (this.kind) {
            // The postponed transition is resumed on failure too, so the entering screen is not
            // held waiting for an image that will never arrive.
            case 0:
                ((VPlayerActivity_2) this.target).startPostponedEnterTransition();
                return false;
            case 1:
                ((VideoRowViewHolder) this.target).thumbnail.setImageResource(R.drawable.video_thumb);
                return false;
            case 2:
                ((VideoCardViewHolder) this.target).thumbnail.setImageResource(R.drawable.video_thumb);
                return false;
            case 3:
                ((ThumbnailViewHolder) this.target).thumbnail.setImageResource(R.drawable.video_thumb);
                return false;
            default:
                ((VideoInfoViewHolder) this.target).thumbnail.setImageResource(R.drawable.video_thumb);
                return false;
        }
    }
}
