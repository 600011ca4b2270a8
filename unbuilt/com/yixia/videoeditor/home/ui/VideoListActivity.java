/*
 * Hosts a BaseListFragment built from the launching intent's "list", "scid", "frommypage" and
 * "showRedPacket" extras, reporting page 6 on creation and on each resume. GuideManager is
 * attached only when a non-empty list arrives, and finish always detaches it. Share results with
 * request codes 10103 and 10104 go to the QQ SDK's result handler when HomeActionTracker's
 * shareAction is 2 and a UI listener exists, and then always to ShareManager.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.tencent.tauth.Tencent;
import com.yixia.videoeditor.guide.GuideManager;
import com.yixia.videoeditor.home.action.HomeActionTracker;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.videoplay.fragment.BaseListFragment;

import java.io.Serializable;
import java.util.List;

public class VideoListActivity extends SingleFragmentActivity {

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(6);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Fragment finishWithSlide() {
        Intent intent = getIntent();
        List<POChannel> mList = null;
        // scid stays "" only when the intent itself is null; a missing extra makes getStringExtra
        // return null.
        String scid = "";
        boolean fromMyPage = false;
        boolean showRedPacket = false;
        if (intent != null) {
            mList = (List<POChannel>) intent
                    .getSerializableExtra("list");
            scid = intent.getStringExtra("scid");
            fromMyPage = intent.getBooleanExtra("frommypage", false);
            showRedPacket = intent.getBooleanExtra("showRedPacket", false);
        }
        reportPageEvent(this, 6);
        // mList stays null when the intent is null or has no "list" extra, so it is checked before size();
        // guides attach only for a non-empty list.
        if (mList != null && mList.size() > 0) {
            GuideManager.attach(VideoListActivity.this);
        }
        Fragment fragment = newFragment(mList, -1, scid, fromMyPage, showRedPacket);
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        // detach runs after super.finish on every exit, even when attach was skipped for an empty
        // or missing list.
        GuideManager.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes get identical handling; the QQ SDK call depends on the tracked share
        // action, but ShareManager is always told.
        if (requestCode == 10103) {
            if (HomeActionTracker.getInstance().shareAction == 2 &&
                    HomeActionTracker.getInstance().getUiListener() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, HomeActionTracker.getInstance().getUiListener());
            }
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10104) {
            if (HomeActionTracker.getInstance().shareAction == 2 &&
                    HomeActionTracker.getInstance().getUiListener() != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, HomeActionTracker.getInstance().getUiListener());
            }
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static BaseListFragment newFragment(List<POChannel> list, int autoPlayPosition,
                                               String scid, boolean fromMyPage, boolean showRedPacket) {
        BaseListFragment f = new BaseListFragment();
        Bundle bundle = new Bundle();
        // The list must be a Serializable implementation or this cast throws; a null list is
        // stored as null.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("scid", scid);
        bundle.putBoolean("frommypage", fromMyPage);
        bundle.putBoolean("showRedPacket", showRedPacket);
        f.setArguments(bundle);
        return f;
    }
}
