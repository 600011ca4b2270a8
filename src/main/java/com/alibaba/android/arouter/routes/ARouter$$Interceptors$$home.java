/*
 * Adds MinorModeInterceptor to the interceptor index at priority 2; the key is the priority, so it
 * must differ from every other group's interceptor key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

import app.home.MinorModeInterceptor;

public class ARouter$$Interceptors$$home implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(2, MinorModeInterceptor.class);
  }
}
