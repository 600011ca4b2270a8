/*
 * Adds TopActivityInterceptor to the shared interceptor index at priority 1; ARouter orders
 * interceptors by this key, so it runs before the home interceptor at priority 2.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import app.router.TopActivityInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$interaction implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, TopActivityInterceptor.class);
  }
}
