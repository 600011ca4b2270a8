package com.yixia.widget.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.miaouilibs.R;

/**
 * A loading / error cover laid over a parent view group: a spinner while loading, a message on
 * error that retries when tapped.
 */
public class LoadingView {

    public interface OnRetryListener {
        void onRetry();
    }

    private final LinearLayout cover;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnRetryListener onRetryListener;
    private final LoadingPage page;
    private final LoadingPage emptyPage;

    public LoadingView(Context context, ViewGroup parent) {
        cover = new LinearLayout(context);
        cover.setOrientation(LinearLayout.VERTICAL);
        cover.setGravity(Gravity.CENTER);
        cover.setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        cover.addView(progressBar);
        cover.addView(messageView);
        // the main page is set up by screens; no state of this view shows it yet
        page = new LoadingPage(context);
        page.setVisibility(View.GONE);
        cover.addView(page);
        // the empty page's action reloads unless a screen sets another
        emptyPage = new LoadingPage(context);
        emptyPage.setDesc(context.getText(R.string.reload));
        emptyPage.setShowDesc(true);
        emptyPage.setVisibility(View.GONE);
        cover.addView(emptyPage);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((messageView.getVisibility() == View.VISIBLE
                        || emptyPage.getVisibility() == View.VISIBLE) && onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
        if (parent != null) {
            parent.addView(cover, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public LoadingPage getPage() {
        return page;
    }

    public LoadingPage getEmptyPage() {
        return emptyPage;
    }

    public void showEmpty() {
        show(false, 0);
        messageView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        show(true, 0);
    }

    public void hideLoading() {
        cover.setVisibility(View.GONE);
    }

    public void showError() {
        show(false, R.string.loading_error_retry);
    }

    public void showNetworkError() {
        show(false, R.string.loading_network_error_retry);
    }

    protected void show(boolean loading, int message) {
        cover.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        emptyPage.setVisibility(View.GONE);
        if (message != 0) {
            messageView.setText(message);
        }
    }
}
