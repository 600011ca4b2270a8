package com.yixia.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yixia.sdk.YXInitialize;
import com.yixia.sdk.download.DownloadConfiguration;
import com.yixia.sdk.download.DownloadManager;
import com.yixia.sdk.loader.LoadCallback;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** An ad added to a timer widget has its picture fetched, then is reported ready and shown. */
@RunWith(RobolectricTestRunner.class)
public class TimerLayoutTest {

    private ApiServer server;

    /** The least a widget fills in: it shows whatever it is handed. */
    static class Host extends TimerLayout {
        final List<XIdeaEntity> shown = new ArrayList<>();

        Host(Context context) {
            super(context);
        }

        @Override protected void onInitViews() {}
        @Override protected void onSizeChange(int width, int height) {}
        @Override protected void onResumeAd() {}
        @Override protected void onPauseAd() {}
        @Override public void onClick(android.view.View v) {}

        @Override
        protected boolean showAdContent(XIdeaEntity entity) {
            shown.add(entity);
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        YXInitialize.initialize(RuntimeEnvironment.getApplication(), "miaopai");
        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication(), new DownloadConfiguration());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<XIdeaEntity> loadIdeas() throws Exception {
        List<XIdeaEntity> ideas = new ArrayList<>();
        Loader.getInstance().loadAd(new LoadCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                ideas.addAll(((XResponseEntity) response).getIdeaList());
            }

            @Override
            public void onFailed(String url, int errorCode) {
            }
        }, "feed-1", AdSize.create(640, 360), 1, "", "", "");
        waitFor(() -> !ideas.isEmpty());
        return ideas;
    }

    @Test
    public void anAddedAdIsFetchedThenShown() throws Exception {
        List<XIdeaEntity> ideas = loadIdeas();

        Host host = new Host(RuntimeEnvironment.getApplication());
        List<AdEvent.Action> states = new ArrayList<>();
        host.setStateListener((data, action) -> states.add(action));
        host.setRemainingSeconds(5).addAd(ideas.get(0));
        waitFor(() -> !host.shown.isEmpty());

        assertEquals(ideas.get(0), host.shown.get(0));
        assertTrue(states.toString(), states.contains(AdEvent.Action.READY));
    }

    @Test
    public void anAdThatCannotBeShownGivesWayToTheNext() throws Exception {
        List<XIdeaEntity> ideas = loadIdeas();

        List<XIdeaEntity> offered = new ArrayList<>();
        Host host = new Host(RuntimeEnvironment.getApplication()) {
            @Override
            protected boolean showAdContent(XIdeaEntity entity) {
                offered.add(entity);
                return offered.size() > 1 && super.showAdContent(entity);
            }
        };
        XIdeaEntity idea = ideas.get(0);
        host.setRemainingSeconds(2 * idea.getSeconds()).addAd(idea).addAd(idea);
        waitFor(() -> !host.shown.isEmpty());

        assertEquals(2, offered.size());
        assertEquals(idea, host.shown.get(0));
    }
}
