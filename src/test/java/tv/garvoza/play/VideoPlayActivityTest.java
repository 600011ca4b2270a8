package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.live.media.SharedLivePlayer;
import tv.garvoza.play.activity.VideoPlayActivity;
import tv.garvoza.play.fragment.PlayLiveFragment;
import tv.garvoza.play.net.GetVideoInfoRequest;
import tv.garvoza.play.view.IjkVideoView;
import tv.garvoza.play.view.media.PlayController;

/** A room the server lists opens in the live room screen, which starts the live player on its address. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void opensALiveRoomFromTheServer() throws Exception {
        LiveBean room = loadRoom();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("bean", room);
        VideoPlayActivity activity = screens.open(VideoPlayActivity.class, intent);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.play_container);
        assertTrue(fragment instanceof PlayLiveFragment);
        assertTrue(SharedLivePlayer.getSharedInstance().isStart());
        assertEquals("晚间弹唱", room.getTitle());
    }

    @Test
    public void opensALiveRoomWithoutKnownVideoSize() throws Exception {
        LiveBean room = loadRoom();
        room.setWidth(0);
        room.setHeight(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("bean", room);
        VideoPlayActivity activity = screens.open(VideoPlayActivity.class, intent);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.play_container) instanceof PlayLiveFragment);
        assertTrue(SharedLivePlayer.getSharedInstance().isStart());
    }

    @Test
    public void reopenedRoomKeepsPlayingWhenTheEarlierScreenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("bean", loadRoom());
        ActivityController<VideoPlayActivity> earlier = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        screens.open(VideoPlayActivity.class, intent);

        earlier.pause().stop().destroy();
        Thread.sleep(500);
        assertTrue(SharedLivePlayer.getSharedInstance().isStart());
    }

    @Test
    public void aReplayStopsRefreshingItsProgressAtTheEnd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("bean", loadRoom("live-002"));
        VideoPlayActivity activity = screens.open(VideoPlayActivity.class, intent);
        PlayController controller = activity.findViewById(R.id.play_controller);
        int[] refreshes = {0};
        controller.setMediaPlayer(new IjkVideoView(activity) {
            @Override
            public int getDuration() {
                return 60000;
            }

            @Override
            public int getCurrentPosition() {
                return 60000;
            }

            @Override
            public boolean isPlaying() {
                refreshes[0]++;
                return false;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int atTheEnd = refreshes[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(atTheEnd, refreshes[0]);
    }

    private LiveBean loadRoom() throws Exception {
        return loadRoom("live-001");
    }

    private LiveBean loadRoom(String scid) throws Exception {
        AtomicReference<LiveBean> room = new AtomicReference<>();
        new GetVideoInfoRequest() {
            @Override
            public void onFinish(boolean isSuccess, String errorMsg, LiveBean liveBean) {
                room.set(liveBean);
            }
        }.start(scid);
        LiveServer.waitFor(() -> room.get() != null);
        return room.get();
    }
}
