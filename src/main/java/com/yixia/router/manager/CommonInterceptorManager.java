/*
 * Keeps one shared registry from each CheckKey to a common IRouterInterceptor, reached through
 * init or getIntance, which lazily create the same instance. Each key takes one interceptor.
 * matchInterceptor reads its argument as a bit mask and returns the interceptors of every CheckKey
 * whose bits are all set in it.
 */
package com.yixia.router.manager;

import com.yixia.annotation.router.CheckKey;
import com.yixia.router.Interceptor.IRouterInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ 公共拦截管理器
 */
public class CommonInterceptorManager {
    private static CommonInterceptorManager commonInterceptorManager;

    //公共拦截器列表
    private Map<CheckKey, IRouterInterceptor> commonInterceptorMap = new HashMap<CheckKey, IRouterInterceptor>();

    public CommonInterceptorManager() {
        initInterceptor();
    }

    public static CommonInterceptorManager init() {
        if (commonInterceptorManager == null) {
            synchronized (CommonInterceptorManager.class) {
                if (commonInterceptorManager == null) {
                    commonInterceptorManager = new CommonInterceptorManager();
                }
            }
        }
        return commonInterceptorManager;
    }

    public static CommonInterceptorManager getIntance() {
        if (commonInterceptorManager == null) {
            synchronized (CommonInterceptorManager.class) {
                if (commonInterceptorManager == null) {
                    commonInterceptorManager = new CommonInterceptorManager();
                }
            }

        }
        return commonInterceptorManager;
    }

    private void initInterceptor() {
        // Runs on a map that was just created, so the registry starts empty until addInterceptor
        // is called.
        commonInterceptorMap.clear();
    }


    /**
     * 注册公共拦截器，已存在的不覆盖
     */
    public void addInterceptor(CheckKey key, IRouterInterceptor interceptor) {
        // The first registration per key wins, and a later call with the same key is ignored
        // unless the stored value is null.
        if (commonInterceptorMap.get(key) == null) {
            commonInterceptorMap.put(key, interceptor);
        }
    }


    /**
     * 匹配拦截器
     */
    public List<IRouterInterceptor> matchInterceptor(int interceptPoint) {
        List<IRouterInterceptor> list = new ArrayList<IRouterInterceptor>();
        CheckKey[] checkKeys = CheckKey.values();
        for (CheckKey checkKey : checkKeys) {
            int key = checkKey.getKey();
            // All bits of the key must be present. With a mask of 5 (0b101), a key of 4 matches
            // and a key of 2 does not, and a key of 0 would match any mask.
            if ((interceptPoint & key) == key) {
                IRouterInterceptor interceptor = commonInterceptorMap.get(checkKey);
                // A matching key with no registered interceptor adds a null element, so the list
                // holds one element per matching key in CheckKey declaration order.
                list.add(interceptor);
            }
        }
        return list;
    }

}
