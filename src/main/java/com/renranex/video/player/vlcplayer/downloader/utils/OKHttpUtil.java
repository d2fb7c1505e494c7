/*
 * Builds one OkHttpClient lazily on the first get() call and hands that same instance to every
 * later caller, so all downloads share one client.
 */
package com.renranex.video.player.vlcplayer.downloader.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The downloader's shared OkHttp client (redirects followed, no read timeout for long bodies).
 */
public final class OKHttpUtil {
    private static OkHttpClient client;

    private OKHttpUtil() {
    }

    /**
     * Synchronized so that two threads making the first call together cannot each build a client.
     * The lock is taken on every call, not only the first.
     */
    public static synchronized OkHttpClient get() {
        if (client == null) {
            // Waits 15 s to connect and up to 60 s between reads, follows redirects even when they
            // switch between http and https, and retries a failed connection.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }
}
