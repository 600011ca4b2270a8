// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served).
// A plain vertical layout: the header (a RefreshHeader child)
// shows while refreshing, the footer (a RefreshFooter child) while loading more; a pull down on
// content that is scrolled to its top, released past the header's height, refreshes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnMultiPurposeListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int k = 0; k < getChildCount(); k++) {
            View v = getChildAt(k);
            if (v instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) v;
                v.setVisibility(GONE);
                mHeader.onInitialized(this, 0, 0);
            } else if (v instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) v;
                v.setVisibility(GONE);
                mFooter.onInitialized(this, 0, 0);
            } else if (mContent == null) {
                mContent = v;
            }
        }
    }

    public RefreshState getState() {
        return mState;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mListener != null) {
            mListener.onStateChanged(this, old, state);
        }
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate) {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        if (mState != RefreshState.None && mState != RefreshState.PullDownToRefresh) {
            return;
        }
        if (mHeader != null) {
            mHeader.getView().setVisibility(VISIBLE);
            mHeader.onStartAnimator(this, mHeader.getView().getHeight(), 0);
        }
        setState(RefreshState.Refreshing);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Starts a load-more, as a scroll to the end would. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) {
            return false;
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(VISIBLE);
            mFooter.onStartAnimator(this, mFooter.getView().getHeight(), 0);
        }
        setState(RefreshState.Loading);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mHeader);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        finish(RefreshState.Loading, RefreshState.LoadFinish, mFooter);
        return this;
    }

    private void finish(RefreshState running, RefreshState finishing, final RefreshInternal internal) {
        if (mState != running) {
            return;
        }
        int duration = internal != null ? internal.onFinish(this, true) : 0;
        setState(finishing);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (internal != null) {
                    internal.getView().setVisibility(GONE);
                }
                setState(RefreshState.None);
            }
        }, Math.max(duration, 0));
    }

    @Override
    public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
        if (backgroundColor != 0) {
            internal.getView().setBackgroundColor(backgroundColor);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mState != RefreshState.None || mContent == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mPulling = ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        int threshold = mHeader != null && mHeader.getView().getHeight() > 0 ? mHeader.getView().getHeight() : 3 * mTouchSlop;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setState(RefreshState.PullDownToRefresh);
                if (mHeader != null) {
                    mHeader.getView().setVisibility(VISIBLE);
                    mHeader.onMoving(true, dy / threshold, (int) dy, threshold, threshold * 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (dy >= threshold) {
                    startRefresh();
                } else {
                    if (mHeader != null) {
                        mHeader.getView().setVisibility(GONE);
                    }
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (mHeader != null) {
                    mHeader.getView().setVisibility(GONE);
                }
                setState(RefreshState.None);
                return true;
            default:
                return true;
        }
    }
}
