package com.yixia.vine.os;

/**
 * 应用内统一使用的异步任务基类，行为同系统 AsyncTask（Status、execute、cancel、publishProgress）。
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
