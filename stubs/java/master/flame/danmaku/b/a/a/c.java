// Stand-in for DanmakuFlameMaster's DanmakuContext (not served by Maven Central), under its
// shortened name and setters: a(int, float[]) the style, a(boolean) duplicate merging, b(float)
// the scroll speed factor, a(float) the scale, a(stuffer, proxy) the cache stuffer, a(Map) the
// most lines and b(Map) the overlapping allowed; t makes the danmakus.
package master.flame.danmaku.b.a.a;

import java.util.Map;

public class c {

    public final Factory t = new Factory();
    public float scrollSpeedFactor = 1f;
    public b cacheStuffer;

    public static c a() {
        return new c();
    }

    public c a(int style, float[] values) {
        return this;
    }

    public c a(boolean duplicateMerging) {
        return this;
    }

    public c b(float speedFactor) {
        scrollSpeedFactor = speedFactor;
        return this;
    }

    public c a(float scale) {
        return this;
    }

    public c a(b stuffer, b.a proxy) {
        cacheStuffer = stuffer;
        stuffer.setProxy(proxy);
        return this;
    }

    public c a(Map<Integer, Integer> maxLines) {
        return this;
    }

    public c b(Map<Integer, Boolean> overlapping) {
        return this;
    }

    public static class Factory {
        public master.flame.danmaku.b.a.c a(int type, c context) {
            return new master.flame.danmaku.b.a.c(type);
        }
    }
}
