package com.renranex.video.player.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic type List<String> so Gson can deserialize it.
 */
class Helper$1 extends TypeToken<List<String>> {
    public Helper$1() {
    }
}
