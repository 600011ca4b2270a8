package com.yixia.videoeditor.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.DomainBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The line list: the server's lines are shown, a tapped one opens its verify screen, a confirmed one closes the list. */
@RunWith(RobolectricTestRunner.class)
public class DomainListActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aTappedLineIsVerifiedAndTheConfirmationClosesTheList() throws Exception {
        DomainListActivity list = screens.open(DomainListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while ((rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).findViewById(R.id.tv_text).performClick();

        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(DomainVerifyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(700, started.requestCode);
        DomainBean picked = (DomainBean) started.intent.getSerializableExtra("domainBean");
        assertEquals("127.0.0.1", picked.getDomain());
        assertTrue(picked.isSelected());

        DomainVerifyActivity verify = screens.open(DomainVerifyActivity.class, started.intent);
        verify.findViewById(R.id.btn_submit).performClick();
        assertEquals(800, shadowOf(verify).getResultCode());
        assertTrue(verify.isFinishing());

        shadowOf(list).receiveResult(started.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(list.isFinishing());
    }
}
