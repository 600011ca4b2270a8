package tv.garvoza.play.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.R;
import tv.garvoza.play.fragment.PlayFragment;
import tv.garvoza.play.fragment.PlayLiveFragment;
import tv.garvoza.play.fragment.PlayVideoFragment;
import tv.garvoza.play.listener.PlayEventListener;
import tv.garvoza.play.listener.VideoSizeListener;

/**
 * The live room: plays the LiveBean handed over in the "bean" extra, with PlayLiveFragment while
 * the room is live (status 10) and PlayVideoFragment for a replay. When initData finds no bean the
 * room stays empty; a subclass may then load one and call initView and setListener itself.
 */
public class VideoPlayActivity extends FragmentActivity {

    protected Context context;
    protected LiveBean liveBean;
    protected PlayFragment playFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_video_play);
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
        playFragment.setEventListener(new PlayEventListener() {
            @Override
            public void onEvent(int status) {
            }
        });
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
     * The share buttons of the play layouts call this; the plain room has no sharing.
     */
    public void onShareClick(View view) {
    }
}
