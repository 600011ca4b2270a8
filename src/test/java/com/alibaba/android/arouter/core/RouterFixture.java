package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Test fixture: puts one provider route into the router's tables, as a module's generated
 * ARouter$$Providers$$ and ARouter$$Group$$ tables do at init (the home module's tables are still
 * parked, and the router finds no tables by dex scan under Robolectric).
 */
public final class RouterFixture {
    private RouterFixture() {
    }

    public static void provide(Class<?> service, Class<? extends IProvider> impl, String path) {
        String group = path.substring(1, path.indexOf('/', 1));
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, impl, path, group, null, -1, Integer.MIN_VALUE);
        Warehouse.providersIndex.put(service.getName(), meta);
        Warehouse.routes.put(path, meta);
    }
}
