// Stand-in for DanmakuFlameMaster's IDanmakuView (com.github.ctiao:DanmakuFlameMaster, not served
// by Maven Central), under the shortened name the live room's danmaku view imports.
package master.flame.danmaku.a;

public interface f {

    /** The click listener on the danmakus; nothing in the tree makes one. */
    interface a {
    }
}
