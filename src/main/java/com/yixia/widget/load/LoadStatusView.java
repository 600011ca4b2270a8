package com.yixia.widget.load;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The detail page's load cover: a {@link LoadingView} over the list whose failure message is the
 * page's own text, and whose tap on that message asks for a reload.
 */
public class LoadStatusView extends LoadingView {

    public interface LoadingRefreshListener extends OnRetryListener {
    }

    private int failedText;

    public LoadStatusView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public void setFailedText(int failedText) {
        this.failedText = failedText;
    }

    @Override
    public void showError() {
        if (failedText == 0) {
            super.showError();
        } else {
            show(false, failedText);
        }
    }
}
