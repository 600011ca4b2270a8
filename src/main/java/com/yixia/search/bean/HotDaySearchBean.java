/*
 * Holds one list row with two hot-search entries side by side, each with a title, id and type for
 * its left and right half. Strings default to empty and types to 0, so an unset half reads as
 * empty rather than null. Both compare methods return new empty arrays, supplying no fields for
 * comparison. Accessors follow the field names exactly as written, including their differing
 * capitalisation.
 */
package com.yixia.search.bean;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class HotDaySearchBean implements BaseItemData, Serializable {
    public String titleleft = "";
    public String idleft = "";
    public int typeleft = 0;

    public String titleRight = "";
    public String idRight = "";
    public int typeRight = 0;


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    public void setTitleleft(String titleleft) {
        this.titleleft = titleleft;
    }

    public void setIdleft(String idleft) {
        this.idleft = idleft;
    }

    public void setTypeleft(int typeleft) {
        this.typeleft = typeleft;
    }

    public String getTitleleft() {
        return titleleft;
    }

    public String getIdleft() {
        return idleft;
    }

    public int getTypeleft() {
        return typeleft;
    }

    public void setTitleRight(String titleRight) {
        this.titleRight = titleRight;
    }

    public void setIdRight(String idRight) {
        this.idRight = idRight;
    }

    public void setTypeRight(int typeRight) {
        this.typeRight = typeRight;
    }

    public String getTitleRight() {
        return titleRight;
    }

    public String getIdRight() {
        return idRight;
    }

    public int getTypeRight() {
        return typeRight;
    }
}
