/*
 * Plain recycler item with five public fields and no logic; both comparison methods return a new
 * zero-length array on each call.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

public class AddFriendTypeBean implements BaseItemData {

    public long imgId;
    public String title;
    public String des ;
    public String action ;
    public int type = 0;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
