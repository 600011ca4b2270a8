// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (not served by Maven Central): the
// measuring and drawing hooks a view-drawing stuffer overrides; here they do nothing of their own.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
    }

    public void clearCaches() {
    }

    public void clearCache(BaseDanmaku danmaku) {
    }

    public void releaseResource(BaseDanmaku danmaku) {
    }
}
