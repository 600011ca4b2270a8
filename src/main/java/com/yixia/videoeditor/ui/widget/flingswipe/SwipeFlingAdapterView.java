package com.yixia.videoeditor.ui.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter, the adapter's first item on top (the next one under it). The
 * top card follows a drag; let go more than a quarter of the width to one side it leaves that way:
 * the listener hears the fling's speed, then onCardExited (the owner drops its first item) and
 * onLeftCardExit/onRightCardExit with the card's item; otherwise it springs back. A tap on the top
 * card goes to the item click listener with the card's deepest view under it that carries its
 * item's position as an Integer tag (the card itself when none does). With few items left (MIN_ADAPTER_STACK or fewer) the
 * listener hears onAdapterAboutToEmpty on each layout.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface FlingListener {
        void onCardExited();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onCardFling(float velX, float velY);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object dataObject);
    }

    public static final int MIN_ADAPTER_STACK = 2;
    private static final int MAX_VISIBLE = 2;

    private Adapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View topCard;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        removeAllViewsInLayout();
        topCard = null;
        int count = adapter.getCount();
        // the top card is added last, so it draws over the one under it
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(card, -1, lp, true);
            card.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
            if (i == 0) {
                topCard = card;
            }
        }
        if (flingListener != null && count <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(ev.getY() - downY);
                    topCard.setRotation(dx / Math.max(1, getWidth()) * 15f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velX = velocityTracker.getXVelocity();
                float velY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && itemClickListener != null) {
                        itemClickListener.onItemClick(tappedView(ev.getX(), ev.getY()), 0, adapter.getItem(0));
                    }
                    break;
                }
                dragging = false;
                if (flingListener != null) {
                    flingListener.onCardFling(velX, velY);
                }
                if (Math.abs(dx) > getWidth() / 4f) {
                    Object dataObject = adapter.getItem(0);
                    topCard = null;
                    if (flingListener != null) {
                        flingListener.onCardExited();
                        if (dx < 0) {
                            flingListener.onLeftCardExit(dataObject);
                        } else {
                            flingListener.onRightCardExit(dataObject);
                        }
                    }
                    requestLayout();
                } else {
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200);
                }
                break;
        }
        return true;
    }

    private View tappedView(float x, float y) {
        View found = topCard;
        View view = topCard;
        float cx = x - topCard.getLeft();
        float cy = y - topCard.getTop();
        while (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View hit = null;
            for (int i = group.getChildCount() - 1; i >= 0 && hit == null; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && cx >= child.getLeft() && cx < child.getRight()
                        && cy >= child.getTop() && cy < child.getBottom()) {
                    hit = child;
                }
            }
            if (hit == null) {
                break;
            }
            cx -= hit.getLeft();
            cy -= hit.getTop();
            view = hit;
            if (hit.getTag() instanceof Integer) {
                found = hit;
            }
        }
        return found;
    }
}
