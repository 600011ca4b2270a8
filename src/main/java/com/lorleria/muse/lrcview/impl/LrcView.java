package com.lorleria.muse.lrcview.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Shows the lyric line playing at the given time, with the next line below it; before lyrics are
 * set it shows a loading tip (the song's name).
 */
public class LrcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LrcRow> rows;
    private int current = -1;
    private String mLoadingLrcTip = "";

    public LrcView(Context context) {
        super(context);
        init();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setLrcTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setmLoadingLrcTip(String tip) {
        mLoadingLrcTip = tip == null ? "" : tip;
        invalidate();
    }

    public void setLrc(List<LrcRow> rows) {
        this.rows = rows;
        current = -1;
        invalidate();
    }

    /** Moves to the last line starting at or before time (ms). */
    public void seekLrcToTime(long time) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        int found = -1;
        for (int i = 0; i < rows.size() && rows.get(i).time <= time; i++) {
            found = i;
        }
        if (found != current) {
            current = found;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (rows == null || rows.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawText(mLoadingLrcTip, x, y, paint);
            return;
        }
        if (current >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawText(rows.get(current).content, x, y, paint);
        }
        if (current + 1 < rows.size()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(rows.get(current + 1).content, x, y + paint.getTextSize() * 1.5f, paint);
        }
    }
}
