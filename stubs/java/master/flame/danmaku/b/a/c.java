// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served by Maven Central), under its shortened
// name and with the shortened fields the live room's danmaku view sets: b_3 the text, m the type
// of scroll, u whether it is live, a the start time (ms), j the text size, h the padding, d the
// view it draws, n and o the measured width and height, E the drawing flags.
package master.flame.danmaku.b.a;

public class c {

    public CharSequence b_3;
    public int m;
    public boolean u;
    public long a;
    public float j;
    public int h;
    public Object d;
    public float n;
    public float o;
    public int E;
    public final int type;

    public c(int type) {
        this.type = type;
    }
}
