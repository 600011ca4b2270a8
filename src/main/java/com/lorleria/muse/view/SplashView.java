/*
 * Shows a splash image during a three-second countdown with a time label, then asks a
 * SplashViewListener to move on. loadData starts the countdown and loads the image. A click on the
 * image calls goToNext(true); a click on pass_layout, or the end of the countdown, calls
 * goToNext(false). Detaching from the window cancels the countdown and resets the count.
 */
package com.lorleria.muse.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;

public class SplashView extends RelativeLayout implements View.OnClickListener {

    private ImageView mSplashView;

    private RelativeLayout mRoot;

    private Context mContext;

    private BarAnimation mAnimation;

    private TextView mTimeView;

    private int mCount;

    private SplashViewListener mListener;

    public void setSplashViewListener(SplashViewListener listener) {
        mListener = listener;
    }

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mCount is set before initView, so the label starts at 3s.
        mCount = 3;
        this.mContext = context;
        mRoot = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_splash, this);
        mAnimation = new BarAnimation(mRoot, BarAnimation.POS_RIGHT, false);
        initView();
    }

    private void initView() {
        mSplashView = (ImageView) findViewById(R.id.splash_img);
        View passLayout = findViewById(R.id.pass_layout);
        mTimeView = (TextView) findViewById(R.id.timer);
        mSplashView.setOnClickListener(this);
        passLayout.setOnClickListener(this);

        mTimeView.setText(mCount + "s");
    }

    /**
     * Starts the countdown, gives the URL and the target view to ImageLoader, then makes the whole
     * view visible.
     */
    public void loadData(String imgUrl) {
        mTimer.start();
        ImageLoader.getInstance().with(mContext,imgUrl,mSplashView);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_img:
                if (mListener != null) {
                    mListener.goToNext(true);
                }
                break;
            case R.id.pass_layout:
                if (mListener != null) {
                    mListener.goToNext(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs for 3000 ms with a 1000 ms interval. Each tick lowers mCount by one and shows the new
     * value, and the end calls goToNext(false).
     */
    private CountDownTimer mTimer = new CountDownTimer(3 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mCount--;
            mTimeView.setText(mCount + "s");
        }

        @Override
        public void onFinish() {
            if (mListener != null) {
                mListener.goToNext(false);
            }
        }
    };

    /**
     * Cancelling keeps later ticks and onFinish from reaching the listener after the view is
     * detached. mCount goes back to 3, but the label is not reset here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mCount = 3;
        }
    }

    public interface SplashViewListener {
        void goToNext(boolean jump);
    }
}
