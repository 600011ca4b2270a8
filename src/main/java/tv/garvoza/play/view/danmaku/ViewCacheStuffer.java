package tv.garvoza.play.view.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws each item by measuring and laying out the RelativeLayout in its obj field instead of
 * rendering text.
 */
public class ViewCacheStuffer extends SpannedCacheStuffer{

	/**
	 * Stores the measured width and height in paintWidth and paintHeight, which drawDanmakuView later passes to layout().
	 */
	@Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
		//danmaku.paintWidth 和danmaku.paintHeight 就是弹幕view的宽高
        ((RelativeLayout)danmaku.obj).measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        danmaku.paintWidth = ((RelativeLayout)danmaku.obj).getMeasuredWidth();
        danmaku.paintHeight = ((RelativeLayout)danmaku.obj).getMeasuredHeight();
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        // Items carrying a view get no stroke.
        if (danmaku.obj == null) {
            super.drawStroke(danmaku, lineText, canvas, left, top, paint);
        }
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        drawDanmakuView(danmaku, canvas, left, top, paint, fromWorkerThread);
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
        // Requests a collection after the cached drawings are dropped.
        System.gc();
    }

    @Override
    public void clearCache(BaseDanmaku danmaku) {
        super.clearCache(danmaku);
    }


    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        clearCache(danmaku);
        super.releaseResource(danmaku);
    }


    /**
     * If the FLAG_REQUEST_INVALIDATE bit of requestFlags is set, it is cleared. Otherwise, with no view, the adapter gets a chance to
     * prepare it. The canvas is shifted when either offset is non-zero, and restore() undoes
     * the shift.
     */
    private void drawDanmakuView(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        RelativeLayout view = (RelativeLayout) danmaku.obj;
        boolean needDraw = (danmaku.requestFlags & BaseDanmaku.FLAG_REQUEST_INVALIDATE) != 0;

        if (needDraw || view == null) {
            if (needDraw) {
                danmaku.requestFlags &= ~BaseDanmaku.FLAG_REQUEST_INVALIDATE;
            } else if (mProxy != null) {
                mProxy.prepareDrawing(danmaku, fromWorkerThread);
                view = (RelativeLayout) danmaku.obj;
            }
        }
        boolean translated = left != 0 || top != 0;

        if (translated) {
            canvas.save();
            canvas.translate(left, paint.ascent() + top);
        }
        view.layout(0, 0, (int) danmaku.paintWidth, (int) danmaku.paintHeight);
        view.draw(canvas);
        if (translated) {
            canvas.restore();
        }
    }
}
