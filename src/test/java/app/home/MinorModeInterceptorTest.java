package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.store.SettingsHub;

/** While the teenager mode is on, the user page route is held back with a toast; others pass. */
@RunWith(RobolectricTestRunner.class)
public class MinorModeInterceptorTest {

    @After
    public void tearDown() {
        SettingsHub.getKidModeStore().clearPassword();
    }

    @Test
    public void userPageIsHeldBackOnlyInTeenagerMode() {
        MinorModeInterceptor interceptor = new MinorModeInterceptor();
        interceptor.init(RuntimeEnvironment.getApplication());
        List<String> continued = new ArrayList<>();
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                continued.add(postcard.getPath());
            }

            @Override
            public void onInterrupt(Throwable exception) {
            }
        };
        SettingsHub.getKidModeStore().setPassword("1234");
        interceptor.process(new Postcard("/home/user", "home"), callback);
        interceptor.process(new Postcard("/video/detail/portrait", "video"), callback);
        ShadowLooper.idleMainLooper();
        assertEquals("青少年模式，暂不支持此功能", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("/video/detail/portrait"), continued);

        SettingsHub.getKidModeStore().clearPassword();
        interceptor.process(new Postcard("/home/user", "home"), callback);
        assertTrue(continued.contains("/home/user"));
    }

    @Test
    public void heldBackRouteIsInterrupted() {
        MinorModeInterceptor interceptor = new MinorModeInterceptor();
        interceptor.init(RuntimeEnvironment.getApplication());
        List<String> interrupted = new ArrayList<>();
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Throwable exception) {
                interrupted.add("/home/user");
            }
        };
        SettingsHub.getKidModeStore().setPassword("1234");
        interceptor.process(new Postcard("/home/user", "home"), callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("/home/user"), interrupted);
    }
}
