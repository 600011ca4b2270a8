package com.yixia.module.common.ui.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Hands a button's click on to the listener it wraps; a null listener takes no click.
 */
public class ClickListenerWrapper implements View.OnClickListener {
    @Nullable
    public final View.OnClickListener listener;

    public ClickListenerWrapper(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
