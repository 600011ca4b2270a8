package tv.garvoza.base.callback;

/**
 * Told each time a live panel is shown or hidden (View.VISIBLE, GONE, ...).
 */
public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
}
