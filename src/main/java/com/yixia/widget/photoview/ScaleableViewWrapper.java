/*
 * Wraps one content view and, when a second finger lands, moves that view into a shared
 * full-screen overlay at the same screen position so it can be pinched and dragged above
 * everything else. When any pointer goes up or the gesture is cancelled, the view goes back into
 * the wrapper with its saved layout params, unscaled and untranslated. The overlay is found by id
 * in the activity or created and added as content, so every wrapper in one activity shares it.
 * Detaching, or the static clearHover, empties and hides the overlay so it stops consuming
 * touches.
 */
package com.yixia.widget.photoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yixia.video.videoeditor.uilibs.R;

public class ScaleableViewWrapper extends FrameLayout {

    private ScaleableRootView rootView;
    private boolean scaleEnabled = true;

    private View content;
    private ViewGroup.LayoutParams contentLayoutParams;

    private boolean movedToRoot = false;


    public ScaleableViewWrapper(@NonNull Context context) {
        super(context);
        attachRootView();
    }

    public ScaleableViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attachRootView();
    }

    public ScaleableViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachRootView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScaleableViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attachRootView();
    }

    public void setEnableScale(boolean enable) {
        scaleEnabled = enable;
    }

    private void attachRootView() {
        // The context must itself be an Activity, otherwise this cast throws.
        rootView = findOrCreateRootView((Activity) getContext());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null) {
            content = child;
            // The params are saved before any move, because adding the view to the overlay
            // replaces them with RelativeLayout params.
            contentLayoutParams = content.getLayoutParams();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rootView != null) {//防止rootView一直blocking
            // The overlay consumes every touch while visible, so it is emptied and hidden when
            // this wrapper leaves the window.
            rootView.removeAllViews();
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (rootView != null) {//防止rootView一直blocking
            rootView.removeAllViews();
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scaleEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        // Multi-touch covers two cases: several pointers are down, or the first finger has lifted
        // while the second, id 1, stays down.
        if (ev.getPointerId(0) == 1 || ev.getPointerCount() > 1) {
            // This stops parents such as scrolling containers from stealing the pinch.
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The view is lifted only while it is still a child here, so a third finger
                    // landing does not move it again.
                    if (getChildCount() == 1) {//把子View移到rootView上
                        int[] p = new int[2];
                        // The screen position is read before removal, while the view is still laid
                        // out in place.
                        content.getLocationOnScreen(p);
                        removeAllViews();
                        rootView.removeAllViews();
                        rootView.setVisibility(VISIBLE);
                        rootView.addView(content);
                        // addView converted the saved params to this type, since the overlay is a
                        // RelativeLayout.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
                        int[] np = new int[2];
                        movedToRoot = true;
                        rootView.getLocationOnScreen(np);
                        // For example, content at screen (50,300) and the overlay at (0,75) give
                        // margins (1050,1225). With the overlay's -1000 padding, the view sits at
                        // (50,225) inside it, which is (50,300) on screen.
                        lp.setMargins(p[0] + 1000 - np[0], p[1] + 1000 - np[1], 0, 0);
                        rootView.setHost(this);
                    }
                    if (rootView != null) {//把事件传给rootView
                        // Forwarding the second-finger event lets the overlay's scale detector
                        // start the pinch.
                        rootView.dispatchTouchEvent(ev);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                // Lifting any one finger ends the lift, even if another finger stays down.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (rootView != null) {//把view放回FrameLayout中
                        rootView.removeAllViews();
                        rootView.setVisibility(GONE);
                    }
                    if (content != null) {
                        // The view is re-added only if it is not back already, for example after
                        // restoreContent.
                        if (getChildCount() == 0 && content.getParent() == null) {
                            addView(content, contentLayoutParams);
                        }
                        content.setScaleX(1f);
                        content.setScaleY(1f);
                        content.setTranslationX(0);
                        content.setTranslationY(0);
                        rootView.setHost(null);
                    }
                    if (rootView != null) {
                        // The overlay still receives the end event so its down point resets.
                        rootView.dispatchTouchEvent(ev);
                    }
                    break;
                default:
                    //其他多点事件交给rootView处理
                    if (rootView != null) {
                        rootView.dispatchTouchEvent(ev);
                    }
                    break;
            }
            return true;
        }
        // Single-finger events go to both the overlay and the normal children, so the overlay's
        // down point stays current before a second finger arrives.
        if (rootView != null) {//单点事件也同步给rootView
            rootView.dispatchTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation this sets the content to the single inflated child.
        if (getChildCount() == 1) {
            content = getChildAt(0);
            contentLayoutParams = content.getLayoutParams();
        }
    }


    public static ScaleableRootView findOrCreateRootView(Activity context) {
        // A shared id makes all wrappers in the activity reuse one overlay.
        ScaleableRootView hoverLayout = (ScaleableRootView) context.findViewById(R.id.mpuilibs_hover_id);
        if (hoverLayout == null) {
            hoverLayout = new ScaleableRootView(context);
            hoverLayout.setId(R.id.mpuilibs_hover_id);
            // Added on top of the existing content at full size, so the lifted view can cover the
            // whole screen.
            context.addContentView(hoverLayout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hoverLayout.setBackgroundColor(Color.parseColor("#75757575"));
        }
        // The overlay comes back hidden whether it was found or created.
        hoverLayout.setVisibility(GONE);
        return hoverLayout;
    }

    public void restoreContent() {
        if (content != null && contentLayoutParams != null) {
            // The view is re-added only when the wrapper is empty, while scale and translation are
            // always reset.
            if (getChildCount() == 0) {
                addView(content, contentLayoutParams);
            }
            content.setScaleX(1f);
            content.setScaleY(1f);
            content.setTranslationX(0);
            content.setTranslationY(0);
        }
    }

    public static void clearHover(Activity context) {
        ScaleableRootView hoverLayout = (ScaleableRootView) context.findViewById(R.id.mpuilibs_hover_id);
        if (hoverLayout != null) {
            Log.e("ScaleView", "remove all views " + hoverLayout);
            // The overlay is emptied before restoreHost so the content has no parent when the
            // wrapper adds it back.
            hoverLayout.removeAllViews();
            hoverLayout.setVisibility(GONE);
            hoverLayout.restoreHost();
        }
    }
}
