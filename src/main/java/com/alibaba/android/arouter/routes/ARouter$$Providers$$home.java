/*
 * Fills the provider index, keyed by fully qualified interface name, so that a lookup by service
 * type finds its implementation in the "home" group. Each entry carries the same class and path as
 * the matching provider route in the home group table, and ARouter uses that path to resolve and
 * build the instance, so any path change must be made in both places. Nine interface keys map to
 * nine implementations, one each.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.home.AllowedActionProvider;
import app.home.AdRequestFilter;
import app.home.IdsProvider;
import app.home.VideoPlayEndProvider;
import app.home.RealNameVerifyProvider;
import app.home.PlayWidgetProvider;
import app.home.VideoShareProvider;
import app.home.SwitchDisplayProvider;
import app.home.BrowserWebService;

public class ARouter$$Providers$$home implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys are plain strings, so renaming or moving an interface breaks type lookups until this
    // key is updated to the new fully qualified name.
    providers.put("com.yixia.module.remote.ButtonClickProvider", RouteMeta.build(RouteType.PROVIDER, AllowedActionProvider.class, "/home/action/allowed", "home", null, -1, Integer.MIN_VALUE));
    providers.put("com.yixia.module.common.core.interfaces.IdsService", RouteMeta.build(RouteType.PROVIDER, IdsProvider.class, "/home/action/ids", "home", null, -1, Integer.MIN_VALUE));
    // The interface key names RealVerifyProvider in common.core.interceptor, while the
    // implementation is app.home.RealNameVerifyProvider.
    providers.put("com.yixia.module.common.core.interceptor.RealVerifyProvider", RouteMeta.build(RouteType.PROVIDER, RealNameVerifyProvider.class, "/home/action/real", "home", null, -1, Integer.MIN_VALUE));
    providers.put("com.yixia.module.remote.VideoShareProvider", RouteMeta.build(RouteType.PROVIDER, VideoShareProvider.class, "/home/action/share", "home", null, -1, Integer.MIN_VALUE));
    // A type lookup for FeedFilterServer yields AdRequestFilter. The key and class names
    // differ, so search by key when tracing.
    providers.put("com.yixia.module.common.core.interfaces.FeedFilterServer", RouteMeta.build(RouteType.PROVIDER, AdRequestFilter.class, "/home/feed/ad/request", "home", null, -1, Integer.MIN_VALUE));
    providers.put("com.yixia.module.remote.RemoteWidgetProvider", RouteMeta.build(RouteType.PROVIDER, PlayWidgetProvider.class, "/home/play/widget", "home", null, -1, Integer.MIN_VALUE));
    providers.put("com.yixia.module.remote.ButtonDisplayProvider", RouteMeta.build(RouteType.PROVIDER, SwitchDisplayProvider.class, "/home/switch", "home", null, -1, Integer.MIN_VALUE));
    // The key names PlayActionIProvider, while the class is VideoPlayEndProvider and the path is
    // /home/video/play/end.
    providers.put("com.yixia.module.remote.PlayActionIProvider", RouteMeta.build(RouteType.PROVIDER, VideoPlayEndProvider.class, "/home/video/play/end", "home", null, -1, Integer.MIN_VALUE));
    // This key lives under common.ui.interfaces rather than the common.core.interfaces package of
    // the keys above.
    providers.put("com.yixia.module.common.ui.interfaces.WebViewService", RouteMeta.build(RouteType.PROVIDER, BrowserWebService.class, "/home/webservice", "home", null, -1, Integer.MIN_VALUE));
  }
}
