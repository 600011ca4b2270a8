package com.yixia.vdownload.service;

/** Keeps a queued download task of the service's manager, to look up or cancel it by its url. */
class TaskHolder {
    private final BaseTask task;

    TaskHolder(BaseTask task) {
        this.task = task;
    }

    boolean isDone() {
        return task.isDone();
    }

    boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }
}
