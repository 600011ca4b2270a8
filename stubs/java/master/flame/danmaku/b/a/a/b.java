// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (not served by Maven Central), under its
// shortened name: the drawing proxy the context hands it.
package master.flame.danmaku.b.a.a;

public abstract class b {

    protected a mProxy;

    public void setProxy(a proxy) {
        mProxy = proxy;
    }

    public abstract static class a {
        public abstract void prepareDrawing(master.flame.danmaku.b.a.c danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(master.flame.danmaku.b.a.c danmaku);
    }
}
