// Stand-in for DanmakuFlameMaster's DanmakuTimer (not served by Maven Central), under its
// shortened name; it carries nothing here.
package master.flame.danmaku.b.a;

public class e {
}
