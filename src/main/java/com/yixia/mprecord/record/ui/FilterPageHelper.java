package com.yixia.mprecord.record.ui;

/**
 * Turns the filter pager's scroll into filter terms: a swipe is told as the page it starts from,
 * the share of the way to its neighbour (0..1, 1 once it lands) and its direction.
 */
public class FilterPageHelper {

    public interface OnPageSwitchListener {
        void onFilterScrolled(int position, int total, float offset, boolean isLeftScroll);

        void onFilterScrollChanged(int position, int total, float offset, boolean isLeftScroll);

        void onFilterSelected(int position, int total);

        void onFilterScrollStateChanged(int state, int total);
    }

    private OnPageSwitchListener listener;
    private boolean loopEnabled;
    private int pageCount;
    private int lastPosition;
    private boolean scrolling;
    private boolean leftScroll;

    public void setOnPageSwitchListener(OnPageSwitchListener listener) {
        this.listener = listener;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    private int page(int position) {
        return loopEnabled && pageCount > 0 ? position % pageCount : position;
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener == null || pageCount == 0) {
            return;
        }
        if (offset == 0f) {
            // Landed: the page reached is the one now selected.
            if (scrolling) {
                scrolling = false;
                listener.onFilterScrolled(page(position), pageCount, 1f, leftScroll);
            }
            lastPosition = position;
            return;
        }
        if (!scrolling) {
            scrolling = true;
            leftScroll = position < lastPosition;
        }
        // The pager gives the left page of the pair; a left swipe starts from the right one.
        int from = leftScroll ? position + 1 : position;
        float share = leftScroll ? 1f - offset : offset;
        listener.onFilterScrolled(page(from), pageCount, share, leftScroll);
        listener.onFilterScrollChanged(page(from), pageCount, share, leftScroll);
    }

    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onFilterSelected(page(position), pageCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onFilterScrollStateChanged(state, pageCount);
        }
    }
}
