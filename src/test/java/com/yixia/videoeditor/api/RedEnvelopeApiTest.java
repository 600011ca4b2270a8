package com.yixia.videoeditor.api;

import static org.junit.Assert.assertEquals;

import com.yixia.videoeditor.api.result.AccountHistoryResult;
import com.yixia.videoeditor.commom.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The wallet's history tab reads one kind of entry, with its count and sum, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeApiTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty(ApiClient.API_SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiClient.API_SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void incomeHistoryComesWithItsCountAndSum() {
        AccountHistoryResult income = RedEnvelopeApi.getAccountHistory("tk-u1001", "income", 1, 20);
        assertEquals(1, income.recNum);
        assertEquals(12.5, income.sum, 0.001);
        assertEquals("Reward bonus", income.result.get(0).title);

        AccountHistoryResult withdrawn = RedEnvelopeApi.getAccountHistory("tk-u1001", "withdraw", 1, 20);
        assertEquals(0, withdrawn.result.size());
    }
}
