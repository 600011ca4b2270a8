/*
 * Opens one VideoDetailFragment built from the launching intent's extras and passes events to it.
 * newFragment copies each value into the fragment's arguments under the same key names. An
 * @-mention returned by any activity with RESULT_OK is stripped of its first "@" and sent to the
 * inherited observable. handleEvent and onRelease are forwarded to the fragment only when it
 * exists.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.utils.StringUtils;

public class VideoDetailActivity1 extends SingleFragmentActivity {
    private VideoDetailFragment fragment;
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        POChannel channel = (POChannel) intent.getExtras().getSerializable("channel");
        // Missing extras default to false for isShowInput and iscahevideo, -1 for fromPage and 0
        // for OpenType.
        fragment = newFragment(intent.getExtras().getString("scid"), channel, intent.getBooleanExtra("isShowInput", false),intent.getIntExtra("fromPage",-1), intent.getExtras().getString("isMySelf"),intent.getBooleanExtra("iscahevideo",false),intent.getIntExtra("OpenType",0));
        return fragment;
    }

    public static VideoDetailFragment newFragment(String scid, POChannel channel, boolean isShowInput, int fromPage, String isMySelf, boolean iscahevideo, int type) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("scid", scid);
        args.putString("isMySelf", isMySelf);
        args.putSerializable("channel", channel);
        args.putBoolean("isShowInput", isShowInput);
        args.putInt("fromPage", fromPage);
        args.putBoolean("iscahevideo",iscahevideo);
        args.putInt("OpenType",type);
        // The arguments bundle carries the values to the fragment, so they are available when the
        // fragment is created.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("VideoDetail  event code="+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any result with RESULT_OK is read for "at".
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String at = bundle.getString("at");
            if(StringUtils.isNotEmpty(at)&&at.contains("@")){
                // Only the first "@" is removed. For example, "@name" becomes "name" before the
                // observers are notified.
                String atStr=at.replaceFirst("@", "");
                observable.notifyObservers(atStr);
            }
        }
    }

    @Override
    public void handleEvent(Context context) {
        if(fragment != null){
            fragment.handleEvent();
        }
    }

    @Override
    public void onRelease(){
        // The parent's release runs first, then the fragment's.
        super.onRelease();
        if(fragment != null){
            fragment.release();
        }
    }
}
