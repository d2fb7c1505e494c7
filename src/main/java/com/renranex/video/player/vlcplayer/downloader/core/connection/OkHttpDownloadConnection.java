/*
 * Wraps one OkHttp call per download attempt. The constructor points the caller's Request.Builder
 * at the URL as a GET, and addHeader edits that same builder. connect() builds and runs the call
 * synchronously, and the status, headers, length and body stream are then read from the stored
 * response until close().
 */
package com.renranex.video.player.vlcplayer.downloader.core.connection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DownloadConnection over OkHttp.
 */
public class OkHttpDownloadConnection implements DownloadConnection {
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Call call;
    private Response response;

    public OkHttpDownloadConnection(OkHttpClient client, String url, Request.Builder requestBuilder) {
        this.client = client;
        this.requestBuilder = (requestBuilder != null ? requestBuilder : new Request.Builder()).url(url).get();
    }

    @Override
    public void addHeader(String name, String value) {
        // header() replaces any earlier value of the same name, so setting Range again on a retry
        // never sends two.
        requestBuilder.header(name, value);
    }

    @Override
    public int connect() throws IOException {
        call = client.newCall(requestBuilder.build());
        // The Call is kept so cancel() from another thread can abort this blocking execute or a
        // later body read.
        response = call.execute();
        return response.code();
    }

    @Override
    public String getHeader(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public long getContentLength() {
        ResponseBody body = response == null ? null : response.body();
        return body == null ? -1L : body.contentLength();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            throw new IOException("No response body");
        }
        return body.byteStream();
    }

    @Override
    public void cancel() {
        if (call != null) {
            // Before connect() there is no call yet, so this does nothing.
            call.cancel();
        }
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
    }

    /** Makes OkHttp connections on one client. */
    public static class Factory implements DownloadConnection.Factory {
        /**
         * One client shared by every connection this factory makes.
         */
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public DownloadConnection create(String url, Request.Builder requestBuilder) {
            return new OkHttpDownloadConnection(client, url, requestBuilder);
        }
    }
}
