/*
 * Screen that shows one video's detail in a DetailFragment. It reads a "RouterBundle" extra from
 * the launching intent and copies its values into the fragment's arguments, or closes when neither
 * an smid nor a FeedBean arrived. Window setup runs before setContentView: no title bar, full
 * screen unless NotchUtil reports a notch, and the keyboard never resizes the layout. Key presses
 * go to the KeyDispatcher handler first, and a fragment finishing through OnFinishListener ends
 * the activity after its transition.
 */
package com.yixia.miaopai.detial;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.base.key.KeyDispatcher;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;
import com.yixia.utils.NotchUtil;

/**
 * 视频详情Activity
 */
public class DetailActivity extends BaseActivity implements BaseFragment.OnFinishListener {
    private boolean reward = false;
    private boolean nextPlay = false;
    /**
     * One flag for every instance: it is true from onCreate to onDestroy, so the latest of these
     * calls by any instance sets it.
     */
    public static boolean isAlive = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setSlideable(true);
        super.onCreate(savedInstanceState);
        isAlive = true;
        try {
            NotchUtil.init();
            // requestWindowFeature has to come before setContentView, or Android throws; any
            // exception in this window setup is caught and creation still goes on.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!NotchUtil.hasNotch()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Exception e) {}


        // The layout is set before loadDetailFragment because the fragment is mounted into
        // R.id.mFragmlayout inside it.
        setContentView(R.layout.feed_detail_activity);
        loadDetailFragment();
        setSlideable(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as a rotation adds the full-screen flag again, only on
        // devices without a notch.
        if (!NotchUtil.hasNotch()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        };
    }

    /**
     * Example: a bundle with smid "a1" and no FeedBean gives arguments with smid "a1", position 0
     * and ispush false; a missing bundle leaves smid empty and feedBean null, so the activity
     * finishes.
     */
    protected void loadDetailFragment() {
        String smid = "";
        FeedBean feedBean = null;
        int position = 0;
        boolean ispush = false;
        boolean isCommentTop = false;
        Bundle bundle = getIntent().getBundleExtra("RouterBundle");
        if(bundle!=null){
            smid = bundle.getString("smid", "");
            isCommentTop =bundle.getBoolean("isCommentTop", false);
            reward = bundle.getBoolean("reward",false);
            nextPlay = bundle.getBoolean("isNextPlay",false);
        }
        // position and ispush are read only with a FeedBean; otherwise they stay 0 and false.
        if(bundle!=null && bundle.getSerializable("feedBean")!=null
                && bundle.getSerializable("feedBean") instanceof FeedBean) {
            feedBean = (FeedBean) bundle.get("feedBean");
            position = bundle.getInt("position");
            ispush = bundle.getBoolean("ispush");
        }
        if(StringUtils.isNotEmpty(smid) || feedBean!=null) {
            DetailFragment detailFragment = new DetailFragment();
            Bundle args = new Bundle();
            // The reward, position, ispush, isNextPlay and isCommentTop arguments are always put;
            // smid and feedBean only when present.
            args.putBoolean("reward",reward);
            if(StringUtils.isNotEmpty(smid)) {
                args.putString("smid", smid);
            }
            if(feedBean!=null) {
                args.putSerializable("feedBean", feedBean);
            }
            args.putInt("position", position);
            args.putBoolean("ispush", ispush);
            args.putBoolean("isNextPlay",nextPlay);
            args.putBoolean("isCommentTop", isCommentTop);
            detailFragment.setArguments(args);
            loadRootFragment(R.id.mFragmlayout, detailFragment);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler's result is ignored, so the return value comes from the default key
        // handling.
        KeyDispatcher.get(this).getHandler().onKey(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        // Plays the exit transition where the platform supports it, then finishes.
        ActivityCompat.finishAfterTransition(this);
    }
}
