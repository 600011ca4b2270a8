package com.yixia.videoeditor.commom.task;

import com.yixia.videoeditor.commom.os.ThreadTask;

/**
 * A {@link ThreadTask} whose progress values reach onProgressUpdate as a plain Object[] (its
 * callers cast them back to the type they published).
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends ThreadTask<Params, Object, Result> {
}
