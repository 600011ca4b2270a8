package com.yixia.widget.load;

import android.app.Activity;
import android.view.ViewGroup;

/** A page's load cover over its root: loading, the content, or the failure with a retry tap. */
public class LoadStatusHelper extends LoadingView {

    public interface RetryListener {
        void retry();
    }

    public LoadStatusHelper(Activity activity, ViewGroup root) {
        super(activity, root);
    }

    public void setRetryListener(final RetryListener listener) {
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                listener.retry();
            }
        });
    }
}
