package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.SwitchInfo;
import com.yixia.module.common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchDisplayProviderTest {

    @Test
    public void authorSwitchHidesAndLiftsRestriction() {
        SwitchDisplayProvider provider = new SwitchDisplayProvider();
        ContentMediaBean media = new ContentMediaBean();
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.mediaType = 2;
        assertTrue(provider.isDisplayAllowed(media));
        assertTrue(provider.isRestrictedMedia(media));

        media.user = new UserBean();
        SwitchInfo userSwitch = new SwitchInfo();
        userSwitch.displayFlag = 3;
        userSwitch.restrictFlag = 2;
        media.user.switchInfo = userSwitch;
        assertFalse(provider.isDisplayAllowed(media));
        assertFalse(provider.isRestrictedMedia(media));
    }
}
