package com.yixia.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** The picture a share sends: the video's frame with its link written on a strip below it. */
public class ShareBitmapBuilder {
    private final Context context;
    private final Bitmap bitmap;
    private final String link;

    public ShareBitmapBuilder(Context context, Bitmap bitmap, String link) {
        this.context = context;
        this.bitmap = bitmap;
        this.link = link;
    }

    public Bitmap build() {
        int strip = Math.max(48, bitmap.getHeight() / 8);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + strip, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(strip / 3f);
        canvas.drawText(link == null ? "" : link, strip / 4f, bitmap.getHeight() + strip * 0.6f, paint);
        return out;
    }
}
