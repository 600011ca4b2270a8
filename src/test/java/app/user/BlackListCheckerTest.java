package app.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.SettingsHub;

/** A blocked user may be taken off the list only by a signed-in user out of teenager mode. */
@RunWith(RobolectricTestRunner.class)
public class BlackListCheckerTest {

    @After
    public void tearDown() {
        SettingsHub.getKidModeStore().clearPassword();
        SettingsHub.getMemberStore().clearMember();
    }

    @Test
    public void removeOnlyWhenSignedInOutOfTeenagerMode() {
        BlackListChecker checker = new BlackListChecker(0);
        SettingsHub.getMemberStore().clearMember();
        assertFalse(checker.canRemove());

        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
        assertTrue(checker.canRemove());

        SettingsHub.getKidModeStore().setPassword("1234");
        assertFalse(checker.canRemove());
    }
}
