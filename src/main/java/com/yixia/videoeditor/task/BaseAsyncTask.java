package com.yixia.videoeditor.task;

import com.yixia.videoeditor.commom.os.ThreadTask;

/**
 * A ThreadTask whose steps go by the names onPreExecuteTask, doInBackgroundTask and
 * onPostExecuteTask, started with executeTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends ThreadTask<Params, Progress, Result> {

    protected void onPreExecuteTask() {
    }

    protected abstract Result doInBackgroundTask(Params... params);

    protected void onPostExecuteTask(Result result) {
    }

    @Override
    protected final void onPreExecute() {
        onPreExecuteTask();
    }

    @Override
    protected final Result doInBackground(Params... params) {
        return doInBackgroundTask(params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        onPostExecuteTask(result);
    }

    @SafeVarargs
    public final void executeTask(Params... params) {
        execute(params);
    }
}
