package com.yixia.videoeditor.category.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryRankActivityTest {

    /** Opened for a category, the rank lists the owners of its videos from the server, most liked first. */
    @Test
    public void rankListsTheCategorysOwnersMostLikedFirst() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryRankActivity.class)
                    .putExtra("cateId", 1).putExtra("title", "Hot");
            CategoryRankActivity activity = Robolectric.buildActivity(CategoryRankActivity.class, intent).setup().get();
            ListView list = activity.findViewById(android.R.id.list);
            LiveServer.waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Hot", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
            assertEquals("Lin Xiao", name(list, 0));
            assertEquals("Wang Tao", name(list, 1));
        } finally {
            LiveServer.stop(server);
        }
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
