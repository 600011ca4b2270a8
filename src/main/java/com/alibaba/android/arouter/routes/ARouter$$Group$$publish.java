/*
 * Registers the three screens of the "publish" group, PublishActivity, ReadyPublishActivity and
 * RecordVideoActivity, each as an activity route keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yixia.module.publish.ui.PublishActivity;
import com.yixia.module.publish.ui.ReadyPublishActivity;
import com.yixia.module.publish.ui.RecordVideoActivity;

import java.util.Map;

public class ARouter$$Group$$publish implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The word publish appears twice in this path, first as the group segment and then as the
    // page, so "/publish" alone matches no entry here.
    atlas.put("/publish/publish", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/publish/publish", "publish", null, -1, Integer.MIN_VALUE));
    atlas.put("/publish/ready", RouteMeta.build(RouteType.ACTIVITY, ReadyPublishActivity.class, "/publish/ready", "publish", null, -1, Integer.MIN_VALUE));
    atlas.put("/publish/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/publish/record", "publish", null, -1, Integer.MIN_VALUE));
  }
}
