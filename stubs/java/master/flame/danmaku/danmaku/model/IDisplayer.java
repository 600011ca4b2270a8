// Stand-in for DanmakuFlameMaster's IDisplayer (not served by Maven Central): the screen density,
// as a parser's displayer gives it, and the stroke style's number.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** The style that draws a stroke around the text. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
