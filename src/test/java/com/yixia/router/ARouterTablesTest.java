package com.yixia.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.RouterFixture;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$publish;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$yixiaUserUi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$publish;
import com.alibaba.android.arouter.routes.ARouter$$Root$$yixiaUserUi;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.publish.ui.ReadyPublishActivity;
import com.yixia.module.user.ui.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.SettingsHub;

/** The user and publish route tables, loaded as the router's init loads them, open their pages. */
@RunWith(RobolectricTestRunner.class)
public class ARouterTablesTest {

    @Test
    public void aSignedInUserWithoutAPhoneIsSentFromThePublishSheetToTheBindPage() throws Exception {
        RouterFixture.load(new ARouter$$Root$$publish(), new ARouter$$Providers$$publish());
        RouterFixture.load(new ARouter$$Root$$yixiaUserUi(), new ARouter$$Providers$$yixiaUserUi());
        RouterFixture.start(RuntimeEnvironment.getApplication());
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);

        ReadyPublishActivity activity = Robolectric.buildActivity(ReadyPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadyPublishActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
