package com.renranex.video.player.vlcplayer.downloader;

import com.renranex.video.player.vlcplayer.downloader.core.DownloadInfo;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadTask;
import com.renranex.video.player.vlcplayer.downloader.core.DownloadTaskExecutor;
import com.renranex.video.player.vlcplayer.downloader.core.SimpleDownloadTaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's file downloader (in the style of the "Pump" library): downloads over HTTP with
 * OkHttp, keyed by an id, with pause, resume and delete, and DownloadListener callbacks. The
 * records live as long as the process.
 */
public final class Pump {
    private static volatile DownloadConfig config;
    private static DownloadTaskExecutor defaultExecutor;
    private static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private Pump() {
    }

    public static DownloadConfig.Builder newConfigBuilder() {
        return new DownloadConfig.Builder();
    }

    /** dir: the folder to save in; name: the file name (null: the last segment of url). */
    public static DownloadRequest.DownloadGenerator newRequest(String url, String dir, String name) {
        return new DownloadRequest.DownloadGenerator(url, dir, name);
    }

    static synchronized void setConfig(DownloadConfig newConfig) {
        if (config == null || config.getMaxRunningTaskNum() != newConfig.getMaxRunningTaskNum()) {
            defaultExecutor = null;
        }
        config = newConfig;
    }

    private static synchronized DownloadConfig getConfig() {
        if (config == null) {
            new DownloadConfig.Builder().build();
        }
        return config;
    }

    private static synchronized DownloadTaskExecutor getDefaultExecutor() {
        if (defaultExecutor == null) {
            final int max = getConfig().getMaxRunningTaskNum();
            defaultExecutor = new SimpleDownloadTaskExecutor() {
                @Override
                public int getMaxDownloadNumber() {
                    return max;
                }

                @Override
                public String getName() {
                    return "PumpDownload";
                }

                @Override
                public String getTag() {
                    return "";
                }
            };
        }
        return defaultExecutor;
    }

    private static DownloadTaskExecutor executorOf(DownloadTask task) {
        DownloadTaskExecutor executor = task.getRequest().getTaskExecutor();
        return executor != null ? executor : getDefaultExecutor();
    }

    /**
     * Starts the request. A download with the same id that is still waiting or running is left
     * as it is; a paused or stopped one is replaced and continues from its partial file.
     */
    static void submit(DownloadRequest request) {
        DownloadTask existing = tasks.get(request.getId());
        if (existing != null && existing.isActive()) {
            return;
        }
        DownloadTask task = new DownloadTask(request, getConfig());
        tasks.put(request.getId(), task);
        executorOf(task).execute(task);
    }

    public static void pause(String id) {
        DownloadTask task = id == null ? null : tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public static void resume(String id) {
        DownloadTask task = id == null ? null : tasks.get(id);
        if (task != null && task.prepareResume()) {
            executorOf(task).execute(task);
        }
    }

    /** Stops the download and removes its record and its files. */
    public static void deleteById(String id) {
        DownloadTask task = id == null ? null : tasks.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    /** null when there is no download with this id. */
    public static DownloadInfo getDownloadInfoById(String id) {
        DownloadTask task = id == null ? null : tasks.get(id);
        return task == null ? null : task.getInfo();
    }
}
