package com.yixia.module.remote;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.module.video.core.widgets.card.RemotePlayerWidget;

import org.jetbrains.annotations.Nullable;

/**
 * Looked up through ARouter: another module makes the player overlays of a page (by the page's
 * name and the overlay's type, as "error"); null when it has none of that type.
 */
public interface RemoteWidgetProvider extends IProvider {
    @Nullable
    RemotePlayerWidget createWidget(Context context, String page, String type);
}
