// Stand-in for DanmakuFlameMaster's DanmakuTimer (not served by Maven Central); it carries nothing
// here.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
