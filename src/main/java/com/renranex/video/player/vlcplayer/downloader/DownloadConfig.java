/*
 * Holds the downloader's settings: how many downloads run at once, the free space to keep, the
 * connection factory and the interceptor chain. Builder collects them with defaults, and build()
 * both makes the config and hands it to Pump.setConfig. Each DownloadTask created after that takes
 * the new config, while tasks already made keep the config they were built with.
 */
package com.renranex.video.player.vlcplayer.downloader;

import com.renranex.video.player.vlcplayer.downloader.core.DownloadInterceptor;
import com.renranex.video.player.vlcplayer.downloader.core.connection.DownloadConnection;
import com.renranex.video.player.vlcplayer.downloader.core.connection.OkHttpDownloadConnection;
import com.renranex.video.player.vlcplayer.downloader.utils.OKHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloader's settings, made with Pump.newConfigBuilder()...build(), which puts them in force
 * for the downloads submitted after it.
 */
public final class DownloadConfig {
    private final int maxRunningTaskNum;
    private final long minUsableStorageSpace;
    private final DownloadConnection.Factory connectionFactory;
    private final List<DownloadInterceptor> interceptors;

    DownloadConfig(int maxRunningTaskNum, long minUsableStorageSpace, DownloadConnection.Factory connectionFactory, List<DownloadInterceptor> interceptors) {
        this.maxRunningTaskNum = maxRunningTaskNum;
        this.minUsableStorageSpace = minUsableStorageSpace;
        this.connectionFactory = connectionFactory;
        // Copies the builder's list, so interceptors added to the Builder after build() do not
        // reach this config, and callers cannot change the chain through getInterceptors().
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    /** Downloads run at once on the default executor. */
    public int getMaxRunningTaskNum() {
        return maxRunningTaskNum;
    }

    /** Free bytes that must stay on the target volume after a download. */
    public long getMinUsableStorageSpace() {
        return minUsableStorageSpace;
    }

    public DownloadConnection.Factory getConnectionFactory() {
        return connectionFactory;
    }

    public List<DownloadInterceptor> getInterceptors() {
        return interceptors;
    }

    public static final class Builder {
        /**
         * Defaults are three downloads at once and 4 KiB kept free; with no factory set, build()
         * falls back to OkHttp.
         */
        private int maxRunningTaskNum = 3;
        private long minUsableStorageSpace = 4 * 1024L;
        private DownloadConnection.Factory connectionFactory;
        private final List<DownloadInterceptor> interceptors = new ArrayList<>();

        public Builder setMaxRunningTaskNum(int maxRunningTaskNum) {
            // Values below one are raised to one, so 0 or -2 becomes 1 and the default executor
            // gets at least one thread.
            this.maxRunningTaskNum = Math.max(1, maxRunningTaskNum);
            return this;
        }

        public Builder setMinUsableStorageSpace(long minUsableStorageSpace) {
            this.minUsableStorageSpace = minUsableStorageSpace;
            return this;
        }

        public Builder setDownloadConnectionFactory(DownloadConnection.Factory factory) {
            this.connectionFactory = factory;
            return this;
        }

        public Builder addDownloadInterceptor(DownloadInterceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        /** Puts these settings in force (Pump keeps them). */
        public DownloadConfig build() {
            DownloadConnection.Factory factory = connectionFactory != null ? connectionFactory : new OkHttpDownloadConnection.Factory(OKHttpUtil.get());
            DownloadConfig config = new DownloadConfig(maxRunningTaskNum, minUsableStorageSpace, factory, interceptors);
            // Pump.setConfig drops its default executor when the task limit changes, so the new
            // limit applies from the next download on rather than resizing the pool already
            // running.
            Pump.setConfig(config);
            return config;
        }
    }
}
