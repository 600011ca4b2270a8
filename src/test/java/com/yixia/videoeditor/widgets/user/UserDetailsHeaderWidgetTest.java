package com.yixia.videoeditor.widgets.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The profile's header: the user's name, id, counts and IP place; its count views take taps. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsHeaderWidgetTest {

    @Test
    public void showsTheUserAndStepsTheFollowingCount() {
        UserDetailsHeaderWidget header = new UserDetailsHeaderWidget(RuntimeEnvironment.getApplication());
        List<View> taps = new ArrayList<>();
        header.setOnClickListener(taps::add);
        UserBean user = new UserBean();
        user.userId = "2002";
        user.nickName = "Lin";
        user.account = "lin88";
        user.stats = new UserStatsBean();
        user.stats.fansNum = 12;
        user.stats.followNum = 7;

        header.setUser(user);

        assertEquals("Lin", header.nameText.getText().toString());
        assertEquals("秒拍号:lin88", header.idText.getText().toString());
        assertEquals("12 粉丝", header.followersText.getText().toString());
        assertEquals("7 关注", header.followingText.getText().toString());
        assertEquals(View.GONE, header.ipText.getVisibility());
        assertEquals(View.INVISIBLE, header.verifiedIcon.getVisibility());

        header.setFollowing(true);
        assertEquals("8 关注", header.followingText.getText().toString());

        header.followersText.performClick();
        assertEquals(1, taps.size());
        assertEquals(header.followersText, taps.get(0));

        user.ipLocation = "Sichuan";
        header.setUser(user);
        assertEquals("IP属地：Sichuan", header.ipText.getText().toString());
    }
}
