/*
 * Lets the user close the activity by sliding its content sideways, which reveals the activity
 * found behind it. setContentView wraps the given view in a SlideFrameLayout, and that layout's
 * slide callbacks drive finishing. A full slide schedules a delayed finish, and onSlideClosed then
 * either finishes at once or cancels it. Sliding needs a host activity that has a content view.
 * The host is looked up lazily and cached, then replaced or dropped when it is destroyed, and
 * losing it switches sliding off.
 */
package com.yixia.widget.slideview;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.miaouilibs.R;
import com.yixia.videoeditor.commom.utils.DeviceUtils;

/**
 * 可以向右滑动返回的Activity
 *
 */
public class SlideBackActivity extends BaseActivity2 implements SlideFrameLayout.SlidingListener {

    private SlideFrameLayout mSlideLayout;
    private boolean mSlideable=true;
    private boolean mSliding = false;
    private boolean mDragging = false;

    private Activity mHostActivity;
    private boolean mCanFindHost=true;
    private boolean mPendingFinish=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSlideable()) {
            // Color 0 is fully transparent, so the area uncovered while sliding shows the window
            // behind instead of an opaque background.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent so that the View overload can place the root inside the
        // SlideFrameLayout.
        View root = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        // Sliding is turned off for good when no host content view exists, and the view is then
        // set as usual.
        if (mSlideable && findContentView() == null) {
            mSlideable=false;
        }

        if (!mSlideable) {
            super.setContentView(view);
            return;
        }
        mSlideLayout = new SlideFrameLayout(this);
        SlideFrameLayout.LayoutParams lp = new SlideFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSlideLayout.addView(view,lp);
        mSlideLayout.setShadowResource(R.drawable.sliding_back_shadow);
        mSlideLayout.setSlideable(mSlideable);
        mSlideLayout.setSlidingListener(this);

        int width=DeviceUtils.getScreenWidth(this);
        // The edge size is set to the full screen width in pixels.
        mSlideLayout.setEdgeSize(width);
        super.setContentView(mSlideLayout);
    }


    @Override
    public void onSlide(View slideView, float percent) {
        // percent runs from 0 (closed) to 1 (fully slid away). mDragging is true only strictly
        // between these values, and while it is true finish() is blocked.
        if (percent <= 0f) {
            this.mDragging = false;
            setSlideProgress(0f);
        } else if (percent < 1f) {
            this.mDragging = true;
        } else {
            this.mDragging = false;
            setSlideProgress(0f);
            mPendingFinish=true;
            // Fallback finish after 500 ms. onSlideClosed removes this callback when it reports
            // the close first.
            mSlideLayout.postDelayed(mFinishRunnable,500);
        }
    }


    @Override
    public void onSlideClosed(View slideView, boolean canceledByUser) {
        // A completed slide finishes immediately, and a user cancel drops the pending finish. A
        // close that is neither pending nor cancelled does nothing.
        if (mPendingFinish && !canceledByUser) {
            mSlideLayout.removeCallbacks(mFinishRunnable);
            finishWithSlide();
        } else if (canceledByUser) {
            mSlideLayout.removeCallbacks(mFinishRunnable);
            mPendingFinish=false;
        }
    }

    private Runnable mFinishRunnable=new Runnable() {
        @Override
        public void run() {
            finishWithSlide();
        }
    };

    @Override
    public void finish() {
        // Calls made while a drag is in progress are ignored, not deferred.
        if (!mDragging) {
            super.finish();
        }
    }

    private void finishWithSlide() {
        finish();
        // Zero animations suppress the exit transition, since the content has already slid off
        // screen.
        overridePendingTransition(0,0);
        onAfterSlideBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the lifecycle callbacks from the host so it stops calling back into this
        // destroyed activity.
        releaseHostActivity();
    }


    public void onAfterSlideBack() {
    }

    public boolean isSlideable() {
        return mSlideable;
    }

    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
        if (mSlideLayout != null) {
            mSlideLayout.setSlideable(mSlideable);
        }
    }

    private View findContentView() {
        Activity a = findHostActivity();
        return (a != null) ? a.findViewById(android.R.id.content) : null;
    }


    private Activity findHostActivity() {
        Activity a = mHostActivity;
        // A finishing host is dropped from the cache, and a fresh lookup is attempted.
        if (a != null && a.isFinishing()) {
            a = mHostActivity = null;
        }
        if (a == null && mCanFindHost) {
            a = mHostActivity = ActivityFinder.find(this);
            if (a==null) {
                // Once a lookup fails, mCanFindHost stays false, so later calls return null
                // without searching again.
                mCanFindHost=false;
            }
            if (a instanceof SlideBackHost) {
                ((SlideBackHost)a).setHostActivityCallbacks(mLifecycleCallbacks);
            }
        }

        return a;
    }


    /**
     * 设置滑动进度
     */
    private void setSlideProgress(float progress) {
    }

    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks =new ActivityLifecycleCallbacksAdapter(){
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            onHostActivityDestroyed(activity);
        }
    };

    private void onHostActivityDestroyed(Activity activity) {
        // Only the cached host matters here. Releasing clears mHostActivity first so
        // findHostActivity searches again, and if that search finds nothing, sliding is disabled.
        if (activity == mHostActivity) {
            releaseHostActivity();
            mHostActivity=findHostActivity();
            if (mHostActivity==null) {
                mCanFindHost=false;
                setSlideable(false);    //no host
            }
        }
    }



    private void releaseHostActivity() {
        Activity a = mHostActivity;
        if (a != null) {
            if (a instanceof SlideBackHost) {
                ((SlideBackHost)a).setHostActivityCallbacks(null);
            }
        }
        mHostActivity = null;
    }
}
