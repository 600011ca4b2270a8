/*
 * Represents a section title row in the follow list, with optional top and bottom dividers. Its
 * type is always "title", both comparison methods return empty arrays, and toString returns the
 * title.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

public class PoFollowSelectionBean implements TypeItemData {

    private String title;
    private boolean topDivider;
    private boolean bottonDivider;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTopDivider() {
        return topDivider;
    }

    public void setTopDivider(boolean topDivider) {
        this.topDivider = topDivider;
    }

    public boolean isBottonDivider() {
        return bottonDivider;
    }

    public void setBottonDivider(boolean bottonDivider) {
        this.bottonDivider = bottonDivider;
    }


    @Override
    public String type() {
        // A fixed string, the same for every instance whatever its title or dividers.
        return "title";
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    @Override
    public String toString() {
        // Returns the title field directly, so it is null when no title was set.
        return title;
    }
}
