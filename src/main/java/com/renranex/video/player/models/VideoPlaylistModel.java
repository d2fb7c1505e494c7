package com.renranex.video.player.models;

/**
 * Stores the path as videoFilesLocation and has no resolution field, unlike the other video
 * models.
 */
public class VideoPlaylistModel {
    String videoNames;
    long videoSizes;
    long videoLengths;
    String videoFilesLocation;

    public String getVideoFilesLocation() {
        return this.videoFilesLocation;
    }

    public long getVideoLengths() {
        return this.videoLengths;
    }

    public String getVideoNames() {
        return this.videoNames;
    }

    public long getVideoSizes() {
        return this.videoSizes;
    }

    public void setVideoFilesLocation(String videoFilesLocation) {
        this.videoFilesLocation = videoFilesLocation;
    }

    public void setVideoLengths(long videoLengths) {
        this.videoLengths = videoLengths;
    }

    public void setVideoNames(String videoNames) {
        this.videoNames = videoNames;
    }

    public void setVideoSizes(long videoSizes) {
        this.videoSizes = videoSizes;
    }
}
