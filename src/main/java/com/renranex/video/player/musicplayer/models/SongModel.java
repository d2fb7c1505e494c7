package com.renranex.video.player.musicplayer.models;

/**
 * One song of the device's music library, as read from MediaStore. The file path identifies a
 * song in the queue, the playlists, the favourites and the play counts.
 */
public final class SongModel {
    public final String title;
    public final String artist;
    public final String album;
    public final String albumID;
    // "mm:ss"
    public final String duration;
    public final String fileName;
    public final String path;

    public SongModel(String title, String artist, String album, String albumID, String duration, String fileName, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumID = albumID;
        this.duration = duration;
        this.fileName = fileName;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }
}
