// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by Maven Central), with the fields the
// live room's danmaku view sets: text, priority, isLive, the start time (ms), textSize,
// textShadowColor, obj the view it draws, paintWidth and paintHeight the measured size,
// requestFlags the drawing flags.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** The type of a danmaku scrolling from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** The type of a danmaku fixed at the top. */
    public static final int TYPE_FIX_TOP = 5;
    /** The request flag asking that the danmaku be drawn again. */
    public static final int FLAG_REQUEST_INVALIDATE = 0x2;

    public CharSequence text;
    public byte priority;
    public boolean isLive;
    private long time;
    public float textSize;
    public int textShadowColor;
    public Object obj;
    public float paintWidth;
    public float paintHeight;
    public int requestFlags;
    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
