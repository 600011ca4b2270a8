package com.yixia.video.videoeditor.uilibs.slideupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel over the content: its last child is the panel, shown when EXPANDED or ANCHORED and
 * gone when COLLAPSED or HIDDEN. Starts COLLAPSED. The listener hears it open and close.
 * Written from its callers (the comment reply panels); it has no drag.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelShowListener {
        void expandedCallBack();

        void collapsedCallBack();
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private PanelShowListener panelShowListener;
    private boolean touchEnabled = true;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPanel(panelState);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        panelState = state;
        showPanel(state);
        if (panelShowListener != null) {
            if (state == PanelState.EXPANDED) {
                panelShowListener.expandedCallBack();
            } else if (state == PanelState.COLLAPSED) {
                panelShowListener.collapsedCallBack();
            }
        }
    }

    private void showPanel(PanelState state) {
        View panel = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (panel != null) {
            panel.setVisibility(state == PanelState.EXPANDED || state == PanelState.ANCHORED ? VISIBLE : GONE);
        }
    }

    public void setPanelShowListener(PanelShowListener listener) {
        this.panelShowListener = listener;
    }

    /** false: a drag does not move the panel. This layout moves only by setPanelState. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }
}
