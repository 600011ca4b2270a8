// Stand-in for DanmakuFlameMaster's DrawHandler (not served by Maven Central), under its shortened
// name: only its Callback, as the live room's danmaku view implements it.
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.e;

public class c {

    public interface a {
        void prepared();

        void updateTimer(e timer);

        void danmakuShown(master.flame.danmaku.b.a.c danmaku);

        void drawingFinished();
    }
}
