/*
 * Groups a list of SimpleUserBean entries into one serializable recycler item; the list starts
 * null and the comparison methods return empty arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐用户数据
 */
public class RecommendleUserBean implements BaseItemData,Serializable{

    public List<SimpleUserBean> list;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
