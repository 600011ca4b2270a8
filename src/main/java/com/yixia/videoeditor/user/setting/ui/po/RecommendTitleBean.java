/*
 * Carries a single title as a recycler item; title is null until assigned and both comparison
 * methods hand back empty arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

public class RecommendTitleBean implements BaseItemData {

    public String title;
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
