package tv.garvoza.play.view.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import master.flame.danmaku.b.a.a.i;
import master.flame.danmaku.b.a.c;

/**
 * Draws each item by measuring and laying out the RelativeLayout in its d field instead of
 * rendering text.
 */
public class ViewCacheStuffer extends i{

	/**
	 * Stores the measured width and height in n and o, which deactivate later passes to layout().
	 */
	@Override
    public void measure(c danmaku, TextPaint paint, boolean fromWorkerThread) {
		//danmaku.n 和danmaku.o 就是弹幕view的宽高
        ((RelativeLayout)danmaku.d).measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        danmaku.n = ((RelativeLayout)danmaku.d).getMeasuredWidth();
        danmaku.o = ((RelativeLayout)danmaku.d).getMeasuredHeight();
    }

    @Override
    public void drawStroke(c danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // Items carrying a view get no stroke.
        if (danmaku.d == null) {
            super.drawStroke(danmaku, lineText, canvas, left, top, paint);
        }
    }

    @Override
    public void drawText(c danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        deactivate(danmaku, canvas, left, top, paint, fromWorkerThread);
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
        // Requests a collection after the cached drawings are dropped.
        System.gc();
    }

    @Override
    public void clearCache(c danmaku) {
        super.clearCache(danmaku);
    }


    @Override
    public void releaseResource(c danmaku) {
        clearCache(danmaku);
        super.releaseResource(danmaku);
    }


    /**
     * If bit 2 of E is set, it is cleared. Otherwise, with no view, the adapter gets a chance to
     * prepare it. The canvas is shifted when either offset is non-zero, and restore() undoes
     * the shift.
     */
    private void deactivate(c danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        RelativeLayout view = (RelativeLayout) danmaku.d;
        boolean needDraw = (danmaku.E & 2) != 0;

        if (needDraw || view == null) {
            if (needDraw) {
                danmaku.E &= ~2;
            } else if (mProxy != null) {
                mProxy.prepareDrawing(danmaku, fromWorkerThread);
                view = (RelativeLayout) danmaku.d;
            }
        }
        boolean translated = left != 0 || top != 0;

        if (translated) {
            canvas.save();
            canvas.translate(left, paint.ascent() + top);
        }
        view.layout(0, 0, (int) danmaku.n, (int) danmaku.o);
        view.draw(canvas);
        if (translated) {
            canvas.restore();
        }
    }
}
