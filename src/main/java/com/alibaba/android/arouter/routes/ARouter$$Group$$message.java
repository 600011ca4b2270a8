/*
 * Maps four message-list screens into the "message" group's route table: one each for comments,
 * follows, praise and system notices. Each entry is an activity route whose key and path are
 * identical, with group "message" and no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.message.ui.activity.CommentMessageListActivity;
import com.yixia.module.message.ui.activity.FollowMessageListActivity;
import com.yixia.module.message.ui.activity.PraiseMessageListActivity;
import com.yixia.module.message.ui.activity.SystemMessageListActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last path segment selects the list; a caller passing any other segment, e.g.
    // /message/reply, finds no entry in this map.
    atlas.put("/message/comment", RouteMeta.build(RouteType.ACTIVITY, CommentMessageListActivity.class, "/message/comment", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/follow", RouteMeta.build(RouteType.ACTIVITY, FollowMessageListActivity.class, "/message/follow", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/praise", RouteMeta.build(RouteType.ACTIVITY, PraiseMessageListActivity.class, "/message/praise", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/system", RouteMeta.build(RouteType.ACTIVITY, SystemMessageListActivity.class, "/message/system", "message", null, -1, Integer.MIN_VALUE));
  }
}
