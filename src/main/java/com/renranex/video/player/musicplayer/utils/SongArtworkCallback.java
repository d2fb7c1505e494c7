/*
 * A Glide listener for artwork requests. On failure it asks the AlbumArtLoader to try the next
 * item with the same list, image view and span count; on success it lets Glide show the image.
 */
package com.renranex.video.player.musicplayer.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.emoji2.text.AlbumArtLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public final class SongArtworkCallback implements RequestListener<Drawable> {

    public final AlbumArtLoader loader;
    public final List items;
    public final ImageView imageView;
    public final int position;
    public final int spanCount;

    public SongArtworkCallback(AlbumArtLoader loader, ArrayList arrayList, ImageView imageView, int position, int spanCount) {
        this.loader = loader;
        this.items = arrayList;
        this.imageView = imageView;
        this.position = position;
        this.spanCount = spanCount;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // false lets Glide put the drawable into the view
        return false;
    }

    // On failure, try the next item in the list
    @Override
    public final boolean onLoadFailed(GlideException failure, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The field is only set from an ArrayList parameter, so the cast holds. The index moves up
        // by one, so a failure at 3 retries with 4, and this callback does no bounds check of its
        // own.
        loader.tryCover((ArrayList) items, imageView, position + 1, spanCount);
        // Returning true tells Glide the failure was handled, so Glide does not apply its own
        // error handling to the target.
        return true;
    }
}
