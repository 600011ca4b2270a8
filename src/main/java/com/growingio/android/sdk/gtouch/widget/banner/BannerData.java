/*
 * Holds one banner: its name, key, an isOften flag and its items, all fixed at construction. The
 * list is stored as passed, not copied, so later changes by the caller show through getItems.
 */
package com.growingio.android.sdk.gtouch.widget.banner;

import java.io.Serializable;
import java.util.List;

public class BannerData implements Serializable {
    private final String mName;
    private final String mBannerKey;
    private final boolean mIsOften;
    private final List<BannerItemData> mItems;

    public BannerData(String name, String key, boolean isOften, List<BannerItemData> list) {
        mName = name;
        mBannerKey = key;
        mIsOften = isOften;
        mItems = list;
    }

    public String getKey() {
        return mBannerKey;
    }

    public List<BannerItemData> getItems() {
        return mItems;
    }

    public String getName() {
        return mName;
    }

    public boolean isOften() {
        return mIsOften;
    }
}
