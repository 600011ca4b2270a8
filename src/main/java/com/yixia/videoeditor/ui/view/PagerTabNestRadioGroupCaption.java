package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The caption screen's row of caption-type tabs, tied to its pager as {@link PagerTabNestRadioGroup}.
 */
public class PagerTabNestRadioGroupCaption extends PagerTabNestRadioGroup {

    public PagerTabNestRadioGroupCaption(Context context) {
        super(context);
    }

    public PagerTabNestRadioGroupCaption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
