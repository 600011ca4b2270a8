/*
 * Hosts an interactive overlay ad in a RelativeLayout and leaves loading and display decisions to
 * an InteractivePresenter. The full constructor stores the ids and size, initializes the SDK and
 * sizes the layout from AdSize. After a layout pass it attaches itself to the presenter, and
 * detaching from the window detaches the presenter. showView creates the InterView child, pins it
 * to the bottom-right corner and asks the presenter to show the image. A close, the end of the
 * countdown or hideView removes the child and hides the whole container.
 */
package com.yixia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.yixia.sdk.listener.InteractiveListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.view.interactive.BaseInterView;
import com.yixia.sdk.view.interactive.InterView;
import com.yixia.sdk.view.interactive.presenter.InteractivePresenter;
import com.yixia.sdk.view.interactive.contract.Presenter;
import com.yixia.util.Logger;
import com.yixia.util.Screen;

public class YXInteractiveAd extends RelativeLayout {
    private String appId;
    private String posId;
    private String sourceId;
    private AdSize adSize;
    private Orientation orientation;
    private InteractivePresenter presenter;
    private InteractiveListener listener;

    /**
     * Null until addInterView runs and again after removeInterView; most methods check it before
     * use.
     */
    public InterView mInterView;

    /**
     * Used for XML inflation. It leaves the presenter, ids and size unset, so requestAd and
     * updateTime do nothing.
     */
    public YXInteractiveAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 構造器
     * @param context
     * @param appId
     * @param adGroupId
     * @param sourceId
     * @param adSize
     */
    public YXInteractiveAd(Context context, String appId, String adGroupId, String sourceId, AdSize adSize){
        super(context);
        this.appId = appId;
        this.posId = adGroupId;
        this.sourceId = sourceId;
        this.adSize = adSize;
        // Initializing here lets the view work without a separate SDK setup call.
        YXInitialize.initialize(context,appId);
        try {
            this.presenter = new InteractivePresenter();
            // Without a size, the presenter exists but no layout, orientation or attach hook is
            // set up.
            if (adSize==null){
                return;
            }
            // Width and height are assigned explicitly on the next lines, so the final values come
            // from AdSize's width and height fields.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.height, adSize.width);
            params.height = adSize.height;
            params.width = adSize.width;
            setLayoutParams(params);
            // A fully transparent background, so only the child overlay is visible.
            setBackgroundColor(Color.parseColor("#00000000"));
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                this.orientation = Orientation.LANDSCAPE;
            } else {
                this.orientation = Orientation.PORTRAIT;
            }
            // Fires on every global layout pass, so attach can be called many times; the presenter
            // is checked again each time.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (YXInteractiveAd.this.presenter!=null){
                        YXInteractiveAd.this.presenter.attach(YXInteractiveAd.this);
                    }
                }
            });
        }catch (Throwable t){
            Logger.d("YXInteractiveAd exception");
        }
    }

    private void positionInterView() {
        try {
            if (mInterView != null) {
                // Expects the child to already have RelativeLayout params; a failed cast is caught
                // and logged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInterView.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // Margins are given in dp and converted to pixels. On a screen with density 3.0,
                // the 35dp bottom margin is 105px and the 10dp right margin is 30px.
                layoutParams.bottomMargin = (int) (35 * Screen.getScreenDensity(getContext()));
                layoutParams.rightMargin = (int) (10 * Screen.getScreenDensity(getContext()));
                mInterView.setLayoutParams(layoutParams);
            }
        } catch (Throwable v) {
            Logger.d(v.getMessage());
        }
    }

    public void addInterView() {
        try {
            mInterView = new InterView(getContext());
            // Positioned before addView so the rules apply when it is added; setOrientation
            // repositions it again afterwards.
            positionInterView();
            addView(mInterView);
            this.setOrientation(this.orientation);
            // Created hidden; showView makes it visible.
            mInterView.setVisibility(View.GONE);
            mInterView.setShutListener(new BaseInterView.ShutListener() {
                @Override
                public void onCloseClick() {
                    hideView();
                }

                @Override
                public void onCountdownFinished() {
                    hideView();
                }

                @Override
                public void onBackgroundClick() {
                    // Does nothing when no presenter was created, as with the inflation
                    // constructor.
                    if (presenter != null) {
                        presenter.handleBackground();
                    }
                }
            });
        } catch (Throwable v) {
            Logger.d(v.getMessage());
        }
    }

    public InterView getInterView() {
        return mInterView;
    }

    public InteractiveListener getInteractiveListener() {
        return listener;
    }

    public void hideView() {
        if (mInterView != null) {
            try {
                removeInterView();
                // Hides the whole container, not just the child, and then tells the presenter.
                this.setVisibility(View.GONE);
                presenter.onHidden();
            } catch (Throwable v) {
                Logger.d(v.getMessage());
            }
        }
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.presenter != null)
            this.presenter.detach();
    }

    public void removeInterView() {
        if (mInterView != null) {
            // Releases the child's resources before detaching it, then drops the reference so a
            // later showView builds a fresh one.
            mInterView.release();
            removeView(mInterView);
            mInterView = null;
        }
    }

    /**
     * 加载广告
     */
    public void requestAd() {
        if (presenter!=null) {
            this.presenter.requestAd(getContext(), appId, posId, sourceId, adSize);
        }
    }

    public void setListener(InteractiveListener listener) {
        this.listener = listener;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        try {
            // Landscape fills the screen and portrait falls back to the AdSize bounds;
            // updateLayout receives true only in portrait.
            if (this.orientation == Orientation.LANDSCAPE) {
                RelativeLayout.LayoutParams params = new RelativeLayout
                        .LayoutParams(Screen.getScreenWidth(this.getContext()), Screen.getScreenHeight(this.getContext()));
                params.width = Screen.getScreenWidth(this.getContext());
                params.height = Screen.getScreenHeight(this.getContext());

                setLayoutParams(params);
                if (mInterView != null) {
                    mInterView.updateLayout(false);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.height, adSize.width);
                params.height = adSize.height;
                params.width = adSize.width;
                setLayoutParams(params);
                if (mInterView != null) {
                    mInterView.updateLayout(true);
                }
            }
        } catch (Throwable v) {
            Logger.d(v.getMessage());
        }
        // Runs after the try block, so the child is repositioned even when the resize failed.
        positionInterView();
    }

    public void setPresenter(Presenter presenter) {
    }

    public void setPresenter(Object presenter) {
        // Casts and forwards to the typed overload; an argument that is not a Presenter throws
        // ClassCastException.
        setPresenter((Presenter) presenter);
    }

    public void showImageView() {
        try {
            // A null presenter or child throws inside the try block and is only logged.
            presenter.showImage(mInterView.gifView);
        } catch (Throwable v) {
            Logger.d(v.getMessage());
        }
    }

    public void showView() {
        // Builds a new child on every call.
        addInterView();
        try {
            if (mInterView != null) {
                this.setVisibility(View.VISIBLE);
                mInterView.setVisibility(View.VISIBLE);
                showImageView();
            }
        } catch (Throwable v) {
            Logger.d(v.getMessage());
        }
    }

    /**
     * 更新时间
     * @param seconds 时间
     */
    public void updateTime(int seconds) {
        if (this.presenter!=null) {
            this.presenter.updateTime(seconds);
        }
    }


    public enum Orientation {
        LANDSCAPE,
        PORTRAIT;
    }
}
