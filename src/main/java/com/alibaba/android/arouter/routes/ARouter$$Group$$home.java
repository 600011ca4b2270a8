/*
 * Fills the "home" group's route table with eleven entries: nine provider routes, which ARouter
 * resolves to a service instance instead of starting a screen, and two activity routes. Each
 * provider class here also appears under an interface-name key in the home provider index, so a
 * service can be reached either by this path or by its interface type. Map.put replaces an
 * existing value, so a second entry with the same path would silently replace the first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.videoeditor.ui.user.UserDetailsActivity;
import com.yixia.videoeditor.ui.verify.RealPersonCertificationActivity;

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

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A lookup by interface name carries the path stored in the provider index, and ARouter then
    // resolves that path in this table, so each provider path here must stay identical to its
    // provider index entry.
    atlas.put("/home/action/allowed", RouteMeta.build(RouteType.PROVIDER, AllowedActionProvider.class, "/home/action/allowed", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/action/ids", RouteMeta.build(RouteType.PROVIDER, IdsProvider.class, "/home/action/ids", "home", null, -1, Integer.MIN_VALUE));
    // The key and path are "/home/action/real" while the class is RealNameVerifyProvider; callers
    // find it by path or by interface name, never by this class name.
    atlas.put("/home/action/real", RouteMeta.build(RouteType.PROVIDER, RealNameVerifyProvider.class, "/home/action/real", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/action/share", RouteMeta.build(RouteType.PROVIDER, VideoShareProvider.class, "/home/action/share", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/feed/ad/request", RouteMeta.build(RouteType.PROVIDER, AdRequestFilter.class, "/home/feed/ad/request", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/play/widget", RouteMeta.build(RouteType.PROVIDER, PlayWidgetProvider.class, "/home/play/widget", "home", null, -1, Integer.MIN_VALUE));
    // This is one of the two activity routes in this group; navigating to it starts the screen
    // rather than returning a provider.
    atlas.put("/home/real/verify", RouteMeta.build(RouteType.ACTIVITY, RealPersonCertificationActivity.class, "/home/real/verify", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/switch", RouteMeta.build(RouteType.PROVIDER, SwitchDisplayProvider.class, "/home/switch", "home", null, -1, Integer.MIN_VALUE));
    // Waits with its screen com.yixia.videoeditor.ui.index.find.TopicActivity (unbuilt; see README):
    // atlas.put("/home/topic", RouteMeta.build(RouteType.ACTIVITY, TopicActivity.class, "/home/topic", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/user", RouteMeta.build(RouteType.ACTIVITY, UserDetailsActivity.class, "/home/user", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/video/play/end", RouteMeta.build(RouteType.PROVIDER, VideoPlayEndProvider.class, "/home/video/play/end", "home", null, -1, Integer.MIN_VALUE));
    // The first path segment, home, selects this group; the remaining segments only need to be
    // unique within this map.
    atlas.put("/home/webservice", RouteMeta.build(RouteType.PROVIDER, BrowserWebService.class, "/home/webservice", "home", null, -1, Integer.MIN_VALUE));
  }
}
