package tv.garvoza.play.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.gift.dialog.SendGiftsView;
import tv.garvoza.play.R;
import tv.garvoza.play.fragment.PlayFragment;
import tv.garvoza.play.fragment.PlayLiveFragment;
import tv.garvoza.play.fragment.PlayVideoFragment;
import tv.garvoza.play.listener.VideoSizeListener;
import tv.garvoza.play.service.ChatService;
import tv.garvoza.play.service.DownloadGiftServer;
import tv.garvoza.play.view.PlayInfoView;

/**
 * The live room: plays the LiveBean handed over in the "bean" extra, with PlayLiveFragment while
 * the room is live (status 10) and PlayVideoFragment for a replay, under the room's info overlay
 * (PlayInfoView, which hears the player's states). The room starts the chat service and the gift
 * service, whose gift table the gift box (SendGiftsView, opened by the gift button) shows. When
 * initData finds no bean the room stays empty; a subclass may then load one and call initView and
 * setListener itself.
 */
public class VideoPlayActivity extends FragmentActivity {

    protected Context context;
    protected LiveBean liveBean;
    protected PlayFragment playFragment;
    protected PlayInfoView playInfoView;
    private SendGiftsView sendGiftsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_video_play);
        playInfoView = (PlayInfoView) findViewById(R.id.play_info_view);
        startService(new Intent(this, ChatService.class));
        startService(new Intent(this, DownloadGiftServer.class));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (initData()) {
            initView();
            setListener();
        }
    }

    /**
     * Takes the room from the "bean" extra; false when there is none.
     */
    protected boolean initData() {
        if (liveBean == null && getIntent() != null) {
            liveBean = getIntent().getParcelableExtra("bean");
        }
        return liveBean != null;
    }

    protected void initView() {
        if (liveBean.getStatus() == 10) {
            playFragment = PlayLiveFragment.getInstance(liveBean);
        } else {
            playFragment = PlayVideoFragment.getInstance(liveBean);
        }
        // The fragment's listeners are read while its view is built, so they are set before the
        // transaction runs.
        playInfoView.setInfo(liveBean.getMemberid(), liveBean.getNickname(), liveBean.getAvatar(), false, liveBean.getYtypevt());
        playFragment.setEventListener(playInfoView);
        playFragment.setVideoSizeListener(new VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.play_container, playFragment)
                .commitAllowingStateLoss();
    }

    protected void setListener() {
    }

    /**
     * The gift button of the replay layout calls this: the gift box, made at the first press.
     */
    public void onGiftClick(View view) {
        if (sendGiftsView == null) {
            sendGiftsView = new SendGiftsView(this, liveBean);
            sendGiftsView.setPlayInfoView(playInfoView);
            ((ViewGroup) findViewById(R.id.room_layout)).addView(sendGiftsView);
        } else {
            sendGiftsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        playInfoView.stopHandler();
        if (sendGiftsView != null) {
            EventBus.getDefault().unregister(sendGiftsView);
        }
        super.onDestroy();
    }

    /**
     * The share buttons of the play layouts call this; the plain room has no sharing.
     */
    public void onShareClick(View view) {
    }
}
