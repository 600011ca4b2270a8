package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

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
}
