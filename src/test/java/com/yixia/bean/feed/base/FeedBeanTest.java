package com.yixia.bean.feed.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feed read from the server's JSON says from its media list whether it shows pictures or a video. */
@RunWith(RobolectricTestRunner.class)
public class FeedBeanTest {

    private static FeedBean parse(String json) {
        return new Gson().fromJson(json, FeedBean.class);
    }

    @Test
    public void itemTypeFollowsTheMediaList() {
        FeedBean video = parse("{\"smid\":\"m1\",\"user\":{\"suid\":\"u1\",\"relation\":1},"
                + "\"meta_data\":[{\"type\":\"video\",\"upload\":{\"width\":720,\"height\":1280}}]}");
        assertEquals(1, video.getItemType());
        assertEquals("1", video.contentSameCompare()[0]);
        assertEquals(1280, video.getMeta_data().get(0).getUpload().getHeight());

        assertEquals(0, parse("{\"meta_data\":[{\"type\":\"image\"}]}").getItemType());
        assertEquals(2, parse("{\"meta_data\":[{\"type\":\"image\"},{\"type\":\"image\"}]}").getItemType());
        assertEquals(-1, parse("{\"meta_data\":[{}]}").getItemType());
    }
}
