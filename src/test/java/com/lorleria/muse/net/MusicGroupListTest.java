package com.lorleria.muse.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorleria.muse.net.data.MusicGrouplistParam;
import com.lorleria.muse.net.data.MusicGrouplistRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** The MV maker's music groups come from the server, decoded; a failed request answers 0 and null. */
@RunWith(RobolectricTestRunner.class)
public class MusicGroupListTest {

    private ApiServer server;
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private void requestGroups() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        RequestManager.getInstance().musicGroupList(new MusicGrouplistParam(RuntimeEnvironment.getApplication()),
                new RequestCallBack() {
                    @Override
                    protected void onRequest(int result, int action, int requestId, Object response) {
                        answer[0] = result;
                        answer[1] = response;
                        done.countDown();
                    }
                });
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void readsTheGroupsTheServerHolds() throws Exception {
        requestGroups();
        assertEquals(1, answer[0]);
        MusicGrouplistRes res = (MusicGrouplistRes) answer[1];
        assertEquals(2, res.getData().size());
        assertEquals("Hot picks", res.getData().get(0).getName());
    }

    @Test
    public void aFailedRequestAnswersNothing() throws Exception {
        server.failWith(500);
        requestGroups();
        assertEquals(0, answer[0]);
        assertNull(answer[1]);
    }
}
