// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (not served by Maven Central), under its
// shortened name: the measuring and drawing hooks a view-drawing stuffer overrides; here they do
// nothing of their own.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.c;

public class i extends b {

    public void measure(c danmaku, TextPaint paint, boolean fromWorkerThread) {
    }

    public void drawStroke(c danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    public void drawText(c danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
    }

    public void clearCaches() {
    }

    public void clearCache(c danmaku) {
    }

    public void releaseResource(c danmaku) {
    }
}
