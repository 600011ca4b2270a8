/*
 * Carries one school row: a name, a distance and an info_type code. The two strings start empty
 * rather than null, and info_type starts at 0.
 */
package com.yixia.bean.feed.daily;

import com.yixia.recycler.itemdata.BaseItemData;

public class NearSchoolBean implements BaseItemData {

    public int info_type = 0;// 0 正文  1 更多  2 分区 3 空状态
    public String schoolName = "";
    public String schoolDistance =  "";

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

}
