package tasks;

/**
 * Shared handle created lazily (kind 27) before an API request is enqueued.
 */
public final class TaskExecutor {
    public static TaskExecutor instance;
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }
}
