package app.listener;

import android.view.View;

/**
 * A click on one tab of a tab bar (or one item of a row of them): the kind of click, the view and
 * the tab's position.
 */
public interface OnTabClickListener {
    void onItemClick(int type, View view, int position);
}
