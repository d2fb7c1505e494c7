package com.renranex.video.player.musicplayer.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.emoji2.text.n_2;

import java.util.ArrayList;
import java.util.List;

import request.LoadListener;

import load.LoadFailure;

public final class SongArtworkCallback implements LoadListener {

    public final n_2 loader;
    public final List items;
    public final ImageView imageView;
    public final int position;
    public final int spanCount;

    /**
     * Keeps the given list itself, not a copy, so later changes to it are seen on retry.
     */
    public SongArtworkCallback(n_2 glide, ArrayList arrayList, ImageView imageView, int position, int spanCount) {
        this.loader = glide;
        this.items = arrayList;
        this.imageView = imageView;
        this.position = position;
        this.spanCount = spanCount;
    }

    @Override
    public final void onLoaded(Object resource) {
        // A resource that is not a Drawable throws ClassCastException here.
        Drawable drawable = (Drawable) resource;
    }

    // On failure, try the next item in the list
    @Override
    public final void onLoadFailed(LoadFailure failure) {
        // Advances by one item, not by spanCount; the list and span count are passed on unchanged.
        loader.g((ArrayList) items, imageView, position + 1, spanCount);
    }
}
