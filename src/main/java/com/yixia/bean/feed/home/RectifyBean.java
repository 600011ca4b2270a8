/*
 * Describes a report card row with a title, info text, a status and a type. The two int codes
 * default to 0, and both comparison methods return empty arrays.
 */
package com.yixia.bean.feed.home;

import com.yixia.recycler.itemdata.BaseItemData;

public class RectifyBean implements BaseItemData {

    public String title;
    public String info;
    public int status;//0 未检测  1 已检测
    public int type;//0 个人检测报告  1 检测报告推广

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
