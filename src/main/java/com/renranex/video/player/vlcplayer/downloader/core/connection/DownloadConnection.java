package com.renranex.video.player.vlcplayer.downloader.core.connection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;

/**
 * One HTTP exchange of a download: the request is built from the caller's Request.Builder, the
 * downloader adds its headers (Range), connects, and reads the body.
 */
public interface DownloadConnection {

    void addHeader(String name, String value);

    /** Sends the GET request; returns the HTTP status code. */
    int connect() throws IOException;

    String getHeader(String name);

    /** The body's length in bytes, -1 when unknown. */
    long getContentLength();

    InputStream getInputStream() throws IOException;

    /** Aborts a running exchange (a read in progress then fails). */
    void cancel();

    void close();

    interface Factory {
        DownloadConnection create(String url, Request.Builder requestBuilder);
    }
}
