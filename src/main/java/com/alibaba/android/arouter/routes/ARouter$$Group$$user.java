/*
 * Fills the "user" group with five activity routes for login, profile editing and the phone
 * binding steps. The root table registers this group under the key "user", although that root
 * class carries a different suffix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.user.ui.BindNewPhoneActivity;
import com.yixia.module.user.ui.BindPhoneActivity;
import com.yixia.module.user.ui.EditUserInfoActivity;
import com.yixia.module.user.ui.LoginActivity;
import com.yixia.module.user.ui.VerifyOldPhoneActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // /user/bind, /user/verify and /user/bindNew are separate entries, so callers choose a step of
    // the phone flow by path; this table enforces no order between them.
    atlas.put("/user/bind", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/user/bind", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/bindNew", RouteMeta.build(RouteType.ACTIVITY, BindNewPhoneActivity.class, "/user/bindnew", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
    // The path is /user/profile but the class is EditUserInfoActivity; search by path when tracing
    // callers.
    atlas.put("/user/profile", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/user/profile", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/verify", RouteMeta.build(RouteType.ACTIVITY, VerifyOldPhoneActivity.class, "/user/verify", "user", null, -1, Integer.MIN_VALUE));
  }
}
