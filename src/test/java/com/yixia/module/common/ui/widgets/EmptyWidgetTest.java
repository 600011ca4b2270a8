package com.yixia.module.common.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error code picks the state; only the empty state (4004) offers no reload. */
@RunWith(RobolectricTestRunner.class)
public class EmptyWidgetTest {

    @Test
    public void theCodePicksTheState() {
        EmptyWidget widget = new EmptyWidget(RuntimeEnvironment.getApplication());

        widget.showError(-1002500, null);
        assertEquals("网络无法连接", widget.messageView.getText().toString());
        assertEquals(View.VISIBLE, widget.reloadButton.getVisibility());

        widget.showError(-5, null);
        assertEquals("服务器异常", widget.messageView.getText().toString());

        widget.showError(4004, "");
        assertEquals("这里空空如也", widget.messageView.getText().toString());
        assertEquals(View.INVISIBLE, widget.reloadButton.getVisibility());

        widget.showError(500, null);
        assertEquals("500", widget.subtitleView.getText().toString());
    }
}
