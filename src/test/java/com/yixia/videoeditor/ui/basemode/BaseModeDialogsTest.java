package com.yixia.videoeditor.ui.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.ui.webview.WebViewActivity;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.DefaultUrls;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class BaseModeDialogsTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private final boolean[] showingWhenRun = new boolean[1];

    private AlertDialog showTip() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        BaseModeDialogs.Companion.showTipDialog(activity, () -> null, () -> {
            showingWhenRun[0] = ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing();
            return null;
        }, () -> {
            showingWhenRun[0] = ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing();
            return null;
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyPage() throws Exception {
        AlertDialog dialog = showTip();
        TextView info = dialog.findViewById(R.id.tv_base_mode_info);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(text.length() - 10, text.getSpanStart(links[0]));

        links[0].onClick(info);
        Intent started = LiveServer.waitForStart(WebViewActivity.class);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DefaultUrls.defaultPrivacyUrl, started.getStringExtra("url"));
    }

    @Test
    public void quickClosesTheTipBeforeItsActionAgreeAfter() {
        AlertDialog dialog = showTip();
        dialog.findViewById(R.id.btn_quick).performClick();
        assertFalse(showingWhenRun[0]);

        dialog = showTip();
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(showingWhenRun[0]);
        assertFalse(dialog.isShowing());
    }
}
