package com.renranex.video.player.models;

import java.io.Serializable;

import kb.b_2;

/**
 * A serializable holder whose field names and types form part of its serialized shape.
 */
public class DataModel implements Serializable {

    /**
     * Keep this fixed. Changing it makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6192184961809440560L;

    @b_2("image")
    private String image;
    @b_2("name")
    private String name;
    @b_2("short_link")
    private String short_link;
    @b_2("video")
    private String video;

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getShort_link() {
        return this.short_link;
    }

    public String getVideo() {
        return this.video;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShort_link(String short_link) {
        this.short_link = short_link;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
