package com.yixia.vine.ui.helper;

import android.app.Activity;

/**
 * Runs doInBackground then onPostExecute on this thread when start() is called; onPreExecute is
 * never called here, and the stored Activity is only kept, not used.
 */
public abstract class AsyncThread<Params, Progress, Result> extends Thread {
	Params[] mParams;
	
	public AsyncThread(Activity ctx, Params... params) {
		mContext = ctx;
		mParams = params;
	}
	
	private volatile Status mStatus = Status.PENDING;
	private Activity mContext;
    
    /**
     * Hook for subclasses; not invoked by run().
     */
    protected void onPreExecute()
    {		
    }
	    

    /**
     * Called on the worker thread with the result, after doInBackground is done.
     * 
     * @param result value returned by doInBackground
     */
    protected void onPostExecute(Result result)
    {}
    
	
	@Override
	public void run() {
		// Status is volatile so other threads polling getStatus() see RUNNING and FINISHED; an
		// exception in doInBackground leaves it at RUNNING.
		mStatus = Status.RUNNING;
		
		Result result = doInBackground(mParams);
		this.onPostExecute(result);

		mStatus = Status.FINISHED;
	}
	
	 public final Status getStatus() {
	        return mStatus;
    }
	 
	 /**
     * do in Background Thread, to implement the Data Populate Task
     */
    protected abstract Result doInBackground(Params... params);
    
    public enum Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }
}
