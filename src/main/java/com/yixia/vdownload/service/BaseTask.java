package com.yixia.vdownload.service;

/**
 * A download task's state: cancelled by its holder, finished once its run has ended (either way).
 */
public abstract class BaseTask {
    protected volatile boolean finished;
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /** False when the task had already ended or been cancelled. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished || cancelled) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public boolean isDone() {
        return finished || cancelled;
    }
}
