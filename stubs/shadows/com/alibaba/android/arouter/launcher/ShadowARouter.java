package com.alibaba.android.arouter.launcher;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stands in for the process the router's state lives in (ARouter.init): on a phone a process makes
 * one Application, and the router keeps its state for it in statics (started flag, tables, providers,
 * interceptors). The host makes an Application for each test in one JVM, so each Application's init
 * here first clears that state, as a new process would have it, and then runs the router's own init.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    public static void init(Application application) {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(InterceptorServiceImpl.class, "interceptorHasInit", false);
        ReflectionHelpers.callStaticMethod(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.core.Warehouse", "clear");
        reflector(Router.class).init(application);
    }

    @ForType(ARouter.class)
    interface Router {
        @Static
        @Direct
        void init(Application application);
    }
}
