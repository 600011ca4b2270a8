// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (not served by Maven Central): the parse hook
// and the displayer, which gives the screen density.
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected abstract Danmakus parse();

    public IDisplayer getDisplayer() {
        return new IDisplayer() {
            @Override
            public float getDensity() {
                return Resources.getSystem().getDisplayMetrics().density;
            }
        };
    }
}
