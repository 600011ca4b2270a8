/*
 * Hosts a CommentDialog fragment built from the launching intent's extras. The static launch
 * helpers start the activity with a channel or a scid. createFragment reads the extras, copies the
 * display values into the fragment's arguments through buildFragment, and can open a reply box
 * shortly afterwards. The fragment kept in fragment2 then receives @-user results from request 1,
 * content-view and full-screen notifications, each behind a null check. FullScreenHelper is
 * attached on every resume, switched on configuration changes and released on destroy.
 */
package com.yixia.videoeditor.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.videoplay.utils.FullScreenHelper;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

public class VideoDetailActivity1 extends SingleFragmentActivity {


    /**
     * Extras missing from the intent fall back to the defaults given here: false, -1 or 0, and
     * null for strings and the channel. launchWithScid supplies no channel and the other helpers
     * supply no scid, so one of the two arrives null.
     */
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        POChannel single = (POChannel) intent.getExtras().getSerializable("channel");
        String scid = intent.getExtras().getString("scid");
        boolean isShowInput = intent.getBooleanExtra("isShowInput", false);
        int fromPage = intent.getIntExtra("fromPage", -1);
        String isMySelf = intent.getExtras().getString("isMySelf");
        boolean isCacheVideo = intent.getBooleanExtra("iscahevideo", false);
        int openType = intent.getIntExtra("OpenType", 0);
        int source = intent.getIntExtra("source", -1);
        boolean isAtMode = intent.getBooleanExtra("isAtMode", false);
        boolean isShowReplyMode = intent.getBooleanExtra("isShowReplyMode", false);
        intent.getStringExtra("inPutMsg");
        String suid = intent.getStringExtra("suid");
        String toCommentId = intent.getStringExtra("toCommentId");
        String atNickName = intent.getStringExtra("atNickName");
        String replyStr = intent.getStringExtra("replyStr");
        boolean isFromTiny = intent.getBooleanExtra("isfromtiny", false);
        // The fragment is kept in fragment2 as well as returned, because onActivityResult,
        // findContentView and onConfigurationChanged reach it through that field; until this line
        // runs the field is null.
        fragment2 = buildFragment(scid, single, isShowInput, fromPage, isMySelf, isCacheVideo, openType, source, isFromTiny);
        // The reply extras never go into the fragment's arguments and are used only here, when
        // reply mode is on and a comment id is present. Posting with a 200 ms delay makes the call
        // run after this method has returned the fragment.
        if (isShowReplyMode && !TextUtils.isEmpty(toCommentId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment2.showReplyInput(toCommentId, isAtMode, atNickName, replyStr,suid);
                }
            }, 200);
        }
        return fragment2;
    }

    /**
     * Packs nine values into the new fragment's arguments under the same key names as the intent
     * extras; being static, it needs no activity instance.
     */
    public static CommentDialog buildFragment(String scid,
                                              POChannel single, boolean isShowInput,
                                              int fromPage, String isMySelf, boolean iscahevideo, int openType, int source, boolean isFromTiny) {
        CommentDialog fragment = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("scid", scid);
        bundle.putString("isMySelf", isMySelf);
        bundle.putSerializable("channel", single);
        bundle.putBoolean("isShowInput", isShowInput);
        bundle.putInt("fromPage", fromPage);
        bundle.putBoolean("iscahevideo", iscahevideo);
        bundle.putInt("OpenType", openType);
        bundle.putInt("source", source);
        bundle.putBoolean("isfromtiny", isFromTiny);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.debug("VideoDetail " + " event code=" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Slide behaviour is switched off before super.onCreate runs the base class's creation.
        setSlideable(false);
        super.onCreate(savedInstanceState);

    }

    private CommentDialog fragment2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns an "at" string; only the first '@' is removed before the name is
        // passed on, so "@nick" becomes "nick", and a string with no '@' is dropped.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String at = data.getExtras().getString("at");
            if (StringUtils.isNotEmpty(at) && at.contains("@")) {
                at = at.replaceFirst("@", "");
                if (fragment2 != null) {
                    fragment2.addAtUser(at);
                }
            }
        }
        // These two request codes go to ShareManager whatever the result code, cancelled results
        // included, independently of the request-1 branch above.
        if (requestCode == 10103 || requestCode == 10104) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showMobileNetworkToast(Context mContext) {

    }

    /**
     * The fragment is told only after the base class has found the content view, and only if
     * createFragment has already run.
     */
    @Override
    public void findContentView() {
        super.findContentView();
        if (fragment2 != null) {
            fragment2.onContentViewFound();
        }
    }

    public static void launch(Context context, POChannel single, boolean isShowInput) {
        Intent intent = new Intent(context, VideoDetailActivity1.class);
        intent.putExtra("isShowInput", isShowInput);
        intent.putExtra("channel", single);
        context.startActivity(intent);

    }

    public static void launchWithScid(Context context, String scid) {
        Intent intent = new Intent(context, VideoDetailActivity1.class);
        intent.putExtra("scid", scid);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed by Android when the context passed is not an Activity;
     * isfromtiny is then forwarded into the fragment's arguments by buildFragment.
     */
    public static void launchFromTiny(Context context, POChannel single, boolean isShowInput) {
        Intent intent = new Intent(context, VideoDetailActivity1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isShowInput", isShowInput);
        intent.putExtra("channel", single);
        intent.putExtra("isfromtiny", true);
        context.startActivity(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Going back to portrait leaves full screen through the player only when one is held, and
        // the helper takes the window's full-screen flag away again; any other orientation enters
        // full screen, with the fragment told before the helper switches.
        if (FullScreenHelper.getInstance(this).isPortrait()) {
            if (PlayerHolder.getPlayer() != null) {
                Logger2.info("ScreenSwitchUtils", "detail-> onConfiguration->backPress()");
                MPVideoPlayer.isCachedPlayerActive();
            }
            FullScreenHelper.getInstance(this).onExitFullScreen();
        } else {
            Logger2.info("ScreenSwitchUtils", "detail-> onConfiguration->enterfullscreen()");
            if (fragment2 != null) {
                fragment2.onEnterFullScreen();
            }
            FullScreenHelper.getInstance(this).enterFullScreen();
        }
    }


    /**
     * Reattaches FullScreenHelper on every resume, so it follows this activity after returning
     * from another screen; onDestroy releases it once the base class has finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        FullScreenHelper.getInstance(this).attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenHelper.getInstance(this).release();
    }

}
