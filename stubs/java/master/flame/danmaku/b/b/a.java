// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (not served by Maven Central), under its
// shortened name: the parse hook and the displayer, whose g() is the screen density.
package master.flame.danmaku.b.b;

import android.content.res.Resources;

public abstract class a {

    protected abstract master.flame.danmaku.b.a.a.e parse();

    public Displayer getDisplayer() {
        return new Displayer();
    }

    public static class Displayer {
        public float g() {
            return Resources.getSystem().getDisplayMetrics().density;
        }
    }
}
