package com.yixia.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Root$$home;
import com.alibaba.android.arouter.routes.ARouter$$Root$$message;
import com.alibaba.android.arouter.routes.ARouter$$Root$$publish;
import com.alibaba.android.arouter.routes.ARouter$$Root$$ui;
import com.alibaba.android.arouter.routes.ARouter$$Root$$video;
import com.alibaba.android.arouter.routes.ARouter$$Root$$yixiaUserUi;
import com.yixia.annotation.router.Route;
import com.yixia.router.manager.Address;
import com.yixia.router.manager.YxRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every screen route of the router interfaces and of the built ARouter root tables reaches a screen the program declares. */
@RunWith(RobolectricTestRunner.class)
public class YxRouterTableTest {

    private static final Class<?>[] ROUTERS = {
            BlackListActivityRouter.class, CacheVideoActivityRouter.class, ChannelActivityRouter.class,
            ChatlRouter.class, CommentRouter.class, DailyNearSchoolRouter.class, DetailFragmentRouter.class,
            DiscoveryInfoFragmentRouter.class, DispatchRouter.class, FeedCommentRouterApi.class,
            FeedOnlyFragemntRouter.class, FollowMainRouter.class, FragmentMypageRouter.class, HomeRouter.class,
            MapTopicRouter.class, MpMyWalletRouter.class, MpRecordRouter.class,
            MyPageSearchUserDailyFragmentRouter.class, PrivateChatFragmentRouterApi.class, RewardRouter.class,
            SearchFragmentRouter.class, SmallVideoFragmentRouter.class, SubjectFragmentRouter.class,
            TopicFragmentRouter.class, UserRouter.class, UserSearchFragmentRuter.class, WebRouterApi.class};

    @Test
    public void everyActivityRouteIsDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> undeclared = new ArrayList<>();
        int screens = 0;
        for (Class<?> router : ROUTERS) {
            for (Method method : router.getDeclaredMethods()) {
                Route route = method.getAnnotation(Route.class);
                Address address = route == null ? null : YxRouterManager.getInstance().matchPath("yx:miaopai/" + route.value());
                if (address == null || !Activity.class.isAssignableFrom(address.getTargetClass())) continue;
                screens++;
                try {
                    pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), address.getTargetClass()), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    undeclared.add(route.value() + " -> " + address.getTargetClass().getName());
                }
            }
        }
        assertTrue(screens > 0);
        assertEquals(new ArrayList<String>(), undeclared);
    }

    @Test
    public void everyRootedARouterScreenRouteIsDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Map<String, RouteMeta> atlas = new HashMap<>();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (IRouteRoot root : new IRouteRoot[]{new ARouter$$Root$$message(), new ARouter$$Root$$video(), new ARouter$$Root$$home(),
                new ARouter$$Root$$ui(), new ARouter$$Root$$publish(), new ARouter$$Root$$yixiaUserUi()}) root.loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            Map<String, RouteMeta> own = new HashMap<>();
            group.getValue().newInstance().loadInto(own);
            for (RouteMeta meta : own.values()) assertEquals(group.getKey(), meta.getGroup());
            atlas.putAll(own);
        }
        List<String> undeclared = new ArrayList<>();
        for (RouteMeta meta : atlas.values()) {
            if (meta.getType() != RouteType.ACTIVITY) continue;
            try {
                pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), meta.getDestination()), 0);
            } catch (PackageManager.NameNotFoundException e) {
                undeclared.add(meta.getPath());
            }
        }
        assertEquals(27, atlas.size());
        assertEquals(new ArrayList<String>(), undeclared);
    }
}
