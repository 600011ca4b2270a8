package com.alibaba.android.arouter.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Test fixture: loads a module's generated root and provider tables into the router, as its init
 * does with the tables it finds by dex scan (under Robolectric it scans no dex and finds none).
 */
public final class RouterFixture {
    private RouterFixture() {
    }

    public static void load(IRouteRoot root, IProviderGroup providers) {
        root.loadInto(Warehouse.groupsIndex);
        providers.loadInto(Warehouse.providersIndex);
    }

    /**
     * The rest of the router's init for pages: its own tables (the interceptor service every page
     * route passes) and its after-init step, with the given context.
     */
    public static void start(Context context) throws Exception {
        load(new ARouter$$Root$$arouterapi(), new ARouter$$Providers$$arouterapi());
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field field = router.getDeclaredField("mContext");
        field.setAccessible(true);
        field.set(null, context);
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }
}
