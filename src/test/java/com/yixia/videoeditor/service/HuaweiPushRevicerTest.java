package com.yixia.videoeditor.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.StartTasks;

/** The Huawei push token is kept on the signed-in user and stored for channel 15 until the login binds it. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushRevicerTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUser(null);
    }

    @Test
    public void theTokenIsKeptForChannel15() {
        POUser user = new POUser();
        user.suid = "u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        new HuaweiPushRevicer().onToken(RuntimeEnvironment.getApplication(), "hw-token-1", new Bundle());
        assertEquals("hw-token-1", user.pushToken);
        assertEquals("hw-token-1", PreferenceUtils.getString("push_token_15", null));
    }
}
