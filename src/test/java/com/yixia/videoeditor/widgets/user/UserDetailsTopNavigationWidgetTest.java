package com.yixia.videoeditor.widgets.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import app.store.SettingsHub;

/** The profile's top bar: avatar and follow fade in as the app bar scrolls away. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsTopNavigationWidgetTest {

    @After
    public void tearDown() {
        SettingsHub.getMemberStore().clearMember();
    }

    private static UserBean user(String id) {
        UserBean user = new UserBean();
        user.userId = id;
        return user;
    }

    @Test
    public void scrollingFadesInTheFollowButtonWhichTakesTapsOnlyOnceShown() {
        UserDetailsTopNavigationWidget bar = new UserDetailsTopNavigationWidget(RuntimeEnvironment.getApplication());
        AtomicInteger taps = new AtomicInteger();
        bar.setFollowClickListener(v -> taps.incrementAndGet());

        bar.onOffsetChanged(null, 0);
        bar.getFollowBtn().performClick();
        assertEquals(0f, bar.avatar.getAlpha(), 0f);
        assertEquals(0, taps.get());

        // mdpi: the fade starts 73 px up and takes 50 px
        bar.onOffsetChanged(null, -98);
        assertEquals(0.5f, bar.avatar.getAlpha(), 0.001f);
        assertEquals(0.5f, bar.getFollowBtn().getAlpha(), 0.001f);
        bar.getFollowBtn().performClick();
        assertEquals(1, taps.get());

        bar.onOffsetChanged(null, -400);
        assertEquals(1f, bar.avatar.getAlpha(), 0f);
    }

    @Test
    public void shareIsHiddenOnOnesOwnProfileAndWhereTheUserForbidsIt() {
        MemberBean member = new MemberBean();
        member.user = user("1001");
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
        UserDetailsTopNavigationWidget bar = new UserDetailsTopNavigationWidget(RuntimeEnvironment.getApplication());
        View share = bar.findViewById(R.id.btn_share);

        bar.setUser(user("2002"));
        assertEquals(View.VISIBLE, share.getVisibility());

        bar.setUser(user("1001"));
        assertEquals(View.GONE, share.getVisibility());

        UserBean closed = user("2002");
        closed.shareSetting = new UserBean.ShareSetting();
        closed.shareSetting.canShare = 0;
        bar.setUser(closed);
        assertEquals(View.GONE, share.getVisibility());
    }
}
