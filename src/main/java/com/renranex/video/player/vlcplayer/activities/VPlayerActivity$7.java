package com.renranex.video.player.vlcplayer.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * This subclass captures the List<String> type argument so Gson can read it despite erasure.
 */
class VPlayerActivity$7 extends TypeToken<List<String>> {
    public VPlayerActivity$7() {
    }
}
