package com.renranex.video.player.models;

/**
 * Unlike the sibling models, videoLengths is a String here, so lengths cannot be copied across
 * without conversion.
 */
public class LockedVideoModel {
    String videoFiles;
    String videoNames;
    String videoLengths;
    long videoSizes;
    String videoResolution;

    public String getVideoFiles() {
        return this.videoFiles;
    }

    /**
     * Returns whatever text was set, or null if it never was.
     */
    public String getVideoLengths() {
        return this.videoLengths;
    }

    public String getVideoNames() {
        return this.videoNames;
    }

    public String getVideoResolution() {
        return this.videoResolution;
    }

    public long getVideoSizes() {
        return this.videoSizes;
    }

    public void setVideoFiles(String videoFiles) {
        this.videoFiles = videoFiles;
    }

    public void setVideoLengths(String videoLengths) {
        this.videoLengths = videoLengths;
    }

    public void setVideoNames(String videoNames) {
        this.videoNames = videoNames;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setVideoSizes(long videoSizes) {
        this.videoSizes = videoSizes;
    }
}
