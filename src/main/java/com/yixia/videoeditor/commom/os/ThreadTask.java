package com.yixia.videoeditor.commom.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground 在后台线程依次执行，其余回调在主线程，用法同 AsyncTask。
 */
public abstract class ThreadTask<Params, Progress, Result> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** One task at a time, in the order started, as AsyncTask.execute runs them. */
    private static final Executor SERIAL = Executors.newSingleThreadExecutor();

    private volatile boolean cancelled;

    /** Callers written against the task's other names (runInBackground, onTaskStart, onTaskDone, start) go through these. */
    protected Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) {
        return null;
    }

    protected void onPreExecute() {
        onTaskStart();
    }

    protected void onTaskStart() {
    }

    protected void onPostExecute(Result result) {
        onTaskDone(result);
    }

    protected void onTaskDone(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (cancelled) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** 在调用线程执行 onPreExecute，然后按顺序在后台执行 */
    @SafeVarargs
    public final ThreadTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        SERIAL.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = cancelled ? null : doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }
}
