package com.growingio.android.sdk.gtouch.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerItemDataParamTest {

    @Test
    public void parseKeepsNamedParamAndDropsEmptyOrIncomplete() throws Exception {
        BannerItemDataParam p = BannerItemDataParam.parse(new JSONObject(
                "{\"param\":\"uid\",\"displayName\":\"User\",\"paramType\":\"string\",\"value\":7}"));
        assertEquals("uid", p.getParam());
        assertEquals(7, p.getValue());
        assertNull(BannerItemDataParam.parse(new JSONObject("{\"param\":\"\",\"displayName\":\"a\",\"paramType\":\"s\"}")));
        assertNull(BannerItemDataParam.parse(new JSONObject("{\"param\":\"uid\"}")));
    }
}
