/*
 * Registers the two video detail screens of the "video" group, a horizontal full-screen player and
 * a portrait screen, each as an activity route keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.video.core.page.full.FullScreenActivity;
import com.yixia.module.video.core.page.portrait.FastSwitchActivity;

import java.util.Map;

public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers pick the orientation by the final path segment, horizontal or portrait.
    atlas.put("/video/detail/horizontal", RouteMeta.build(RouteType.ACTIVITY, FullScreenActivity.class, "/video/detail/horizontal", "video", null, -1, Integer.MIN_VALUE));
    atlas.put("/video/detail/portrait", RouteMeta.build(RouteType.ACTIVITY, FastSwitchActivity.class, "/video/detail/portrait", "video", null, -1, Integer.MIN_VALUE));
  }
}
