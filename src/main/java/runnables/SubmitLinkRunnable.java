package runnables;

import activities.MainActivityCallback;

/**
 * Main-thread step (kind 12) after the install referrer gave a shared video's code: the main
 * screen resolves and opens that video.
 */
public final class SubmitLinkRunnable implements Runnable {
    public final int kind;
    public final MainActivityCallback callback;
    public final String code;

    public SubmitLinkRunnable(int kind, MainActivityCallback callback, String code) {
        this.kind = kind;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.submitLink(code);
    }
}
