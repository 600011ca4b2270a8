package com.yixia.videoeditor.task;

import com.yixia.videoeditor.commom.os.ThreadTask;

/**
 * A ThreadTask whose steps a task may also give under the names onPreExecuteTask, doInBackgroundTask
 * and onPostExecuteTask, started with execute or executeTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends ThreadTask<Params, Progress, Result> {

    protected void onPreExecuteTask() {
    }

    protected Result doInBackgroundTask(Params... params) {
        return null;
    }

    protected void onPostExecuteTask(Result result) {
    }

    @Override
    protected void onPreExecute() {
        onPreExecuteTask();
    }

    @Override
    protected Result doInBackground(Params... params) {
        return doInBackgroundTask(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        onPostExecuteTask(result);
    }
}
