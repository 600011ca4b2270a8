/*
 * Swipe callbacks: start on touch down, x offset while moving, end past 200 px.
 */
package tv.garvoza.play.listener;

public interface ScreenSwitchListener {
    void onStart();

    void onChanged(int offset);

    void onEnd();
}
