/*
 * Registers the three comment screens of the "interaction" group as activity routes. ARouter loads
 * this table through the interaction root entry the first time a path under /interaction is
 * navigated to.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.interaction.ui.activity.CommentHalfActivity;
import com.yixia.module.interaction.ui.activity.ReplayCommentActivity;
import com.yixia.module.interaction.ui.activity.SendCommentActivity;

import java.util.Map;

public class ARouter$$Group$$interaction implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter applies its interceptors, such as the one at priority 1, to activity routes like
    // these unless the caller opts out.
    atlas.put("/interaction/comment", RouteMeta.build(RouteType.ACTIVITY, CommentHalfActivity.class, "/interaction/comment", "interaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/interaction/reply", RouteMeta.build(RouteType.ACTIVITY, ReplayCommentActivity.class, "/interaction/reply", "interaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/interaction/send", RouteMeta.build(RouteType.ACTIVITY, SendCommentActivity.class, "/interaction/send", "interaction", null, -1, Integer.MIN_VALUE));
  }
}
