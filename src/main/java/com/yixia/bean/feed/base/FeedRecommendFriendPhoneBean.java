/*
 * Recycler item with public fields for an image id, texts, an action, a bind flag and a type. It
 * implements DontObs, and both compare methods return empty arrays.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

public class FeedRecommendFriendPhoneBean implements DontObs, BaseItemData {
    public final static int WEIBO_TYPE = 1;
    public final static int PHONE_TYPE = 2;

    public long imgId;
    public String des;
    public String title;
    public String action;
    public boolean isBind;// 绑定

    /**
     * type defaults to 0, which equals neither WEIBO_TYPE (1) nor PHONE_TYPE (2).
     */
    public int type;


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
