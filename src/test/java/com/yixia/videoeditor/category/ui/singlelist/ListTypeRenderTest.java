package com.yixia.videoeditor.category.ui.singlelist;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.ArrayAdapter;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A row finds its video whether the list holds feed items, videos, or something else. */
@RunWith(RobolectricTestRunner.class)
public class ListTypeRenderTest {

    @Test
    public void rowFindsTheVideoOfFeedItemsAndVideos() {
        POChannel video = new POChannel();
        POFeed feed = new POFeed();
        feed.channel = new POChannel();
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(RuntimeEnvironment.getApplication(), 0,
                Arrays.<Object>asList(feed, video, "header"));
        ListTypeRender render = new ListTypeRender(RuntimeEnvironment.getApplication(), 0, 0, adapter, null) {
        };

        assertSame(feed.channel, render.getItemChannel(0));
        assertSame(video, render.getItemChannel(1));
        assertNull(render.getItemChannel(2));
        assertNull("no list manager from a plain adapter", render.getListManager());
    }
}
