// Stand-in for DanmakuFlameMaster's Danmakus (not served by Maven Central), under its shortened
// name: a parser's (here empty) set of danmakus.
package master.flame.danmaku.b.a.a;

public class e {
}
