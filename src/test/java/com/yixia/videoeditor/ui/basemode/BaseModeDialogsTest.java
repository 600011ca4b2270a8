package com.yixia.videoeditor.ui.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.yixia.module.common.ui.webview.WebViewActivity;
import com.yixia.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.DefaultUrls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BaseModeDialogsTest {

    private final boolean[] showingWhenRun = new boolean[1];

    /**
     * Under Robolectric the router scans no dex for its tables: the web page's route and the
     * router's own interceptor service are added as its generated tables would give them; the
     * router, started once per process, is pointed at this test's application.
     */
    @Before
    public void routeTheWebPage() throws Exception {
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/common/webview", RouteMeta.build(
                RouteType.ACTIVITY, WebViewActivity.class, "/common/webview", "common", null, -1, Integer.MIN_VALUE)));
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    private AlertDialog showTip() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
    public void thePrivacyLinkOpensThePrivacyPage() {
        AlertDialog dialog = showTip();
        TextView info = dialog.findViewById(R.id.tv_base_mode_info);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(text.length() - 10, text.getSpanStart(links[0]));

        links[0].onClick(info);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
