/*
 * Touch listener that passes each touch on its view to SearchHistoryWidget.consumeTouch and
 * returns that result, which tells Android whether the event was consumed.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.yixia.module.search.ui.widgets.SearchHistoryWidget;

public final class SearchTouchListener implements View.OnTouchListener {

    @Override
    public  final boolean onTouch(View view, MotionEvent motionEvent) {
        return SearchHistoryWidget.consumeTouch(view, motionEvent);
    }
}
