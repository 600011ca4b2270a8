package com.yixia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.sdk.db.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** A show is reported to the ad server; one that cannot be sent is kept and goes out with the next that can. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        AdManager.getAdManager().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(25);
    }

    @Test
    public void aShowIsReported() throws Exception {
        new DataReport(RuntimeEnvironment.getApplication()).impReport("q1", "i9");
        waitFor(() -> !server.sdkAds().reports().isEmpty());
        assertTrue(server.sdkAds().reports().get(0), server.sdkAds().reports().get(0).contains("data=q1,i9,1,"));
    }

    @Test
    public void anUnsentClickGoesOutWithTheNextReport() throws Exception {
        DataReport report = new DataReport(RuntimeEnvironment.getApplication());
        server.failWith(500);
        report.clickReport("q2", "i8");
        waitFor(() -> !AdManager.getAdManager().getDbManager().query().isEmpty());
        server.failWith(0);
        report.impReport("q3", "i7");
        waitFor(() -> server.sdkAds().reports().size() >= 2);
        List<String> sent = server.sdkAds().reports();
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("data=q2,i8,2,"));
    }

    @Test
    public void aBatchTheServerRefusesStaysCached() throws Exception {
        DataReport report = new DataReport(RuntimeEnvironment.getApplication());
        DBManager db = AdManager.getAdManager().getDbManager();
        server.failWith(500);
        report.clickReport("q2", "i8");
        waitFor(() -> !db.query().isEmpty());
        server.failWith(200);
        report.batchReport();
        waitFor(() -> server.requests().stream().filter(r -> r.endsWith("/impclick")).count() >= 2);
        waitFor(() -> db.query().isEmpty());
        assertEquals(1, db.query().size());
    }

    @Test
    public void aReportTheServerRefusesIsCached() throws Exception {
        server.failWith(200);
        new DataReport(RuntimeEnvironment.getApplication()).impReport("q3", "i7");
        waitFor(() -> !AdManager.getAdManager().getDbManager().query().isEmpty());
        assertEquals("i7", AdManager.getAdManager().getDbManager().query().get(0).getIid());
    }
}
