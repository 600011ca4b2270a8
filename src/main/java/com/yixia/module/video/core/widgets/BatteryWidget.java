package com.yixia.module.video.core.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The battery sign in the landscape controls: an outline filled to the charge level, read from
 * the system's last battery broadcast each time update is called.
 */
public class BatteryWidget extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level = 1f;

    public BatteryWidget(Context context) {
        this(context, null);
    }

    public BatteryWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void update() {
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return;
        int now = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (now >= 0 && scale > 0) {
            level = (float) now / scale;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = Math.max(1f, h / 10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, w * 0.9f - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w * 0.9f, h * 0.3f, w, h * 0.7f, paint);
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + (w * 0.9f - stroke * 3) * level, h - stroke * 1.5f, paint);
    }
}
