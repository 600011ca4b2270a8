// Stand-in for DanmakuFlameMaster's Danmakus (not served by Maven Central): a parser's (here empty)
// set of danmakus.
package master.flame.danmaku.danmaku.model.android;

public class Danmakus {
}
