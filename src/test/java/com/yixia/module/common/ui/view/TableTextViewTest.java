package com.yixia.module.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tab title blends its size and colour toward the selected ones as the pager scrolls onto it. */
@RunWith(RobolectricTestRunner.class)
public class TableTextViewTest {

    @Test
    public void scrollingHalfwayInBlendsSizeAndColour() {
        TableTextView tab = new TableTextView.Builder(RuntimeEnvironment.getApplication())
                .text("推荐").normalSize(14).selectedSize(18)
                .normalColor(Color.BLACK).selectedColor(Color.WHITE).build();
        tab.onEnter(0, 1, 0.5f, true);
        float sixteenSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        assertEquals(sixteenSp, tab.textView.getTextSize(), 0.01f);
        assertEquals(new ArgbEvaluator().evaluate(0.5f, Color.BLACK, Color.WHITE), tab.textView.getCurrentTextColor());
        tab.onLeave(0, 1, 1f, true);
        assertEquals(Color.BLACK, tab.textView.getCurrentTextColor());
    }
}
