// Stand-in for the PinterestLikeAdapterView library (com.huewu.pla, not served): the staggered list, drawn in one column.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the number of columns; this stand-in draws one. */
    public void setColumnNumber(int columns) {
    }

    /** The column a list position is drawn in: this stand-in draws every item in the first one. */
    public int getColumnIndex(int position) {
        return 0;
    }
}
