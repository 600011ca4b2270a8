/*
 * Registers the two activity routes of the "common" group in the route table ARouter passes in,
 * each keyed by its own path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.common.ui.activity.MoreInfoActivity;
import com.yixia.module.common.ui.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry repeats the key as its path and passes "common" as the group, which must equal
    // the group key in the root table for the lookup to reach this class.
    atlas.put("/common/develop", RouteMeta.build(RouteType.ACTIVITY, MoreInfoActivity.class, "/common/develop", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/common/webview", "common", null, -1, Integer.MIN_VALUE));
  }
}
