package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The home module's root table (in no file of the first commit, as Root$$message): without it the
 * router knows no "home" group, and finds neither its pages nor the providers Providers$$home names.
 */
public class ARouter$$Root$$home implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("home", ARouter$$Group$$home.class);
  }
}
