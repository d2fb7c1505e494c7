/*
 * Carries the List<String> type Gson needs to parse JSON arrays.
 */
package com.renranex.video.player.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoListTypeToken extends TypeToken<List<String>> {

}
