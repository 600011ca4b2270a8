package com.yixia.module.video.core.widgets.card;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;

import app.player.PlayerStateListener;
import app.player.VideoControl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An overlay another module puts over a player (RemoteWidgetProvider): it follows the player's
 * states, drives it through the page's VideoControl and, when it leaves the window, hands itself to
 * the unbind call so the page can drop its listener.
 */
public abstract class RemotePlayerWidget extends FrameLayout {
    protected VideoControl control;
    private Function1<RemotePlayerWidget, Unit> onUnbind;

    public RemotePlayerWidget(Context context) {
        super(context);
    }

    public RemotePlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(VideoControl control, Function1<RemotePlayerWidget, Unit> onUnbind) {
        this.control = control;
        this.onUnbind = onUnbind;
    }

    public abstract PlayerStateListener getStateListener();

    /** The item's position, its media, the report data and extras (for "error": type, timestamp, name). */
    public abstract void setData(int position, ContentMediaVideoBean media, LogData logData, Bundle extras);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onUnbind != null) {
            onUnbind.invoke(this);
            onUnbind = null;
        }
        control = null;
    }
}
