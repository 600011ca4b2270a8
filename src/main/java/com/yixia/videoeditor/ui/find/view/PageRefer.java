package com.yixia.videoeditor.ui.find.view;

/**
 * 页面统计的来源页：打开下一页时作为 referPageId 带过去的页面编号（搜索页用 searchPageId）。
 */
public class PageRefer {

    public int pageId;
    public int searchPageId;
    public int referPageId;
}
