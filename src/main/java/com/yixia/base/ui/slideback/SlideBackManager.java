package com.yixia.base.ui.slideback;

import android.app.Activity;

import com.yixia.widget.slideview.ActivityFinder;

/**
 * 侧滑返回用的界面栈：界面创建时加入、销毁时移出，侧滑时露出它下面的那个界面
 * （与 {@link com.yixia.widget.slideview.SlideBackActivity} 共用 {@link ActivityFinder} 的栈）
 */
public class SlideBackManager {

    public static void attach(Activity activity) {
        ActivityFinder.add(activity);
    }

    public static void detach(Activity activity) {
        ActivityFinder.remove(activity);
    }
}
