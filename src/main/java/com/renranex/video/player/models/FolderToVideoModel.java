package com.renranex.video.player.models;

/**
 * A plain holder. Fields stay null or 0 until set, and other classes in this package can write
 * them directly.
 */
public class FolderToVideoModel {
    String videoFiles;
    String videoNames;
    long videoLengths;
    long videoSizes;
    String videoResolution;

    public String getVideoFiles() {
        return this.videoFiles;
    }

    public long getVideoLengths() {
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

    public void setVideoLengths(long videoLengths) {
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
