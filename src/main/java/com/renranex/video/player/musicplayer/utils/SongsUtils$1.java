package com.renranex.video.player.musicplayer.utils;

import com.google.gson.reflect.TypeToken;
import com.renranex.video.player.musicplayer.models.SongModel;

import java.util.ArrayList;

/**
 * Captures the generic type ArrayList<SongModel> so Gson can deserialize it.
 */
class SongsUtils$1 extends TypeToken<ArrayList<SongModel>> {
    public SongsUtils$1() {
    }
}
