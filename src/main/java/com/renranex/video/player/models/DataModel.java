package com.renranex.video.player.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A serializable holder whose field names and types form part of its serialized shape.
 */
public class DataModel implements Serializable {

    /**
     * Keep this fixed. Changing it makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6192184961809440560L;

    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    @SerializedName("short_link")
    private String short_link;
    @SerializedName("video")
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
