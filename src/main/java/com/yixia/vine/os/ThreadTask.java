package com.yixia.vine.os;

/**
 * 在独立线程里跑的任务：onPreExecute 在调用线程，doInBackground 在新线程，
 * onPostExecute 回到主线程。
 */
public abstract class ThreadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
