// Stand-in for DanmakuFlameMaster's IDanmakuView (com.github.ctiao:DanmakuFlameMaster, not served
// by Maven Central), as the live room's danmaku view uses it.
package master.flame.danmaku.controller;

public interface IDanmakuView {

    /** The click listener on the danmakus; nothing in the tree makes one. */
    interface OnDanmakuClickListener {
    }
}
