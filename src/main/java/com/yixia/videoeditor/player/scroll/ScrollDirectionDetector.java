/*
 * Infers whether a list is scrolling up or down from successive update calls, comparing the item
 * value passed in and the top offset of the first child with those of the previous call. The
 * listener fires only when the inferred direction differs from the last one reported.
 */
package com.yixia.videoeditor.player.scroll;

import android.view.View;

public class ScrollDirectionDetector {

    /**
     * Starts as null, so the first direction detected always reaches the listener.
     */
    private ScrollDirection direction = null;
    private final DirectionListener listener;
    private int lastTop;
    private int lastCount;

    public ScrollDirectionDetector(DirectionListener listener) {
        this.listener = listener;
    }

    /**
     * A smaller item value than last time means UP and a larger one means DOWN. With an equal
     * value, the first child's top decides: moving down (larger top) means UP, and an unchanged
     * top reports nothing. For example, 5 then 3 gives UP. On the first call the previous values
     * are 0 and 0.
     */
    public void update(ScrollableList recyclerView, int visibleItem) {

        View firstVisibleChild = recyclerView.getChildAt(0);

        int top = (firstVisibleChild == null) ? 0 : firstVisibleChild.getTop();

        if(visibleItem == lastCount){
            if(top  > lastTop){
                scrollUp();
            }else  if(top  < lastTop){
                scrollDown();
            }
        } else if(visibleItem < lastCount){
            scrollUp();
        }else{
            scrollDown();
        }

        lastTop = top;
        lastCount = visibleItem;
    }

    private void scrollDown() {
        if(direction != ScrollDirection.DOWN) {
            direction = ScrollDirection.DOWN;
            listener.onDirectionChanged(ScrollDirection.DOWN);
        }
    }

    private void scrollUp() {
        if(direction != ScrollDirection.UP) {
            direction = ScrollDirection.UP;
            listener.onDirectionChanged(ScrollDirection.UP);
        }
    }

    public enum ScrollDirection { UP, DOWN }

    public interface DirectionListener {
        void onDirectionChanged(ScrollDirection direction);
    }
}
