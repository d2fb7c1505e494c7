package com.renranex.video.player.vlcplayer.models;

/**
 * A subtitle track of the playing media: libVLC's track id (-1 = disabled) and its display name.
 */
public class SubtitleInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
