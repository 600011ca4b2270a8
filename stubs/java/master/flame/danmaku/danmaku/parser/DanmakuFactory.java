// Stand-in for DanmakuFlameMaster's DanmakuFactory (not served by Maven Central): makes a danmaku
// of the given type.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    public static DanmakuFactory create() {
        return new DanmakuFactory();
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return new BaseDanmaku(type);
    }
}
