/*
 * Hosts a transformable content frame plus close and drag handles, and keeps the content's
 * translation, uniform scale and rotation in one Matrix. onMeasure and onLayout read that matrix.
 * The frame is sized by the decomposed scale and centred on displayRect, which is baseRect mapped
 * through the matrix. The handles are centred on the mapped top-left and bottom-right corners. Two
 * TouchController instances edit the matrix: dragging the frame translates it, dragging the drag
 * handle scales and rotates it around the content centre, and a candidate matrix is kept only if
 * isWithinBounds accepts it. onFinishInflate must run before layout because it finds the children
 * and creates the corner and rect objects.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class MaskEditorGroup extends ViewGroup {

    /**
     * matrix is the committed content transform; tempMatrix is the scratch copy a TouchController
     * edits and tests with isWithinBounds before copying it back.
     */
    protected Matrix matrix,tempMatrix;
    private PointF topLeftCorner, topRightCorner,
            bottomLeftCorner, bottomRightCorner;
    /**
     * baseRect is the untransformed content box (0,0,contentWidth,contentHeight) as of the last
     * initRects; displayRect is its axis-aligned image under matrix, and its centre is used for
     * layout, getX/getY and the gesture pivot.
     */
    private RectF baseRect;
    private RectF displayRect;
    private View frameBorder;
    private ImageView dragButton;
    private ImageView closeButton;
    private FrameLayout contentFrame;
    private LinearLayout.LayoutParams contentLayoutParams;
    /**
     * True until the first updateContentLayout, which centres the content once the view has a
     * size.
     */
    private boolean needsInitialMatrix;
    private LinearLayout contentContainer;
    private View contentView;
    private MatrixHelper helper;
    /**
     * Accumulated degrees from scale/rotate gestures, applied as the content frame's view rotation
     * rather than read back from matrix.
     */
    private float rotation;
    /**
     * Pixel margins set in onFinishInflate that define the inner area the transformed content must
     * keep overlapping.
     */
    private int horizontalInset, topInset;
    private ControlListener controlListener;
    private ChangeListener changeListener;
    private boolean controlsVisible = true;
    private int defaultSize;
    /**
     * Unscaled content size in pixels; 400 until setContentSize converts dp values.
     */
    private int contentWidth = 400, contentHeight = 400;
    /**
     * Handle size in pixels, taken once from the first handle laid out and reused for both axes.
     */
    private int childSize = 0;

    public MaskEditorGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.helper = new MatrixHelper();
        matrix = new Matrix();
        tempMatrix = new Matrix();
        needsInitialMatrix = true;
    }

    public View getChildView() {
        return contentView;
    }

    public MaskEditorGroup(Context context) {
        this(context, null);
    }

    public MaskEditorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes the content frame as scaleX times the content size on both axes, so scaling stays
     * uniform; a scale of 1.5 with 400x400 content gives a 600x600 frame, handed to
     * ExactilyFrameLayout and used as EXACTLY specs for the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        helper.decompose(matrix);
        int frameWidth = (int) (helper.scaleX * contentWidth);
        int frameHeight = (int) (helper.scaleX * contentHeight);
        int contentWidthSpec = View.MeasureSpec.makeMeasureSpec(frameWidth, View.MeasureSpec.EXACTLY);
        int contentHeightSpec = View.MeasureSpec.makeMeasureSpec(frameHeight, View.MeasureSpec.EXACTLY);
        ((ExactilyFrameLayout) contentFrame).setmWidth(frameWidth);
        ((ExactilyFrameLayout) contentFrame).setmHeight(frameHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measureChildren runs after super.onMeasure, so the group's own size comes from the
        // incoming specs while the children get the scaled content specs.
        measureChildren(contentWidthSpec, contentHeightSpec);
    }

    /**
     * Places the content frame first and then refreshes the corner points from matrix, so the
     * handles follow the content in the same pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateContentLayout();
        updateCorners();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child == contentFrame) {
                continue;
            } else {
                PointF corner = null;
                if (child == closeButton) {
                    corner = topLeftCorner;
                } else if (child == dragButton) {
                    corner = bottomRightCorner;
                }
                // The close button sits on the top-left corner and the drag button on the
                // bottom-right; each is a childSize square centred on its corner, e.g. a 60px
                // handle at (340,760) spans (310,730) to (370,790).
                if (childSize == 0)
                    childSize = child.getMeasuredWidth();

                int childHalfWidth = childSize / 2;
                int childHalfHeight = childSize / 2;
                child.layout((int) (corner.x - childHalfWidth),
                        (int) (corner.y - childHalfHeight),
                        (int) (corner.x + childHalfWidth), (int) (corner.y + childHalfHeight));
            }
        }
    }

    /**
     * Lays the frame out as an unrotated box of the scaled size centred on displayRect and lets
     * the view's rotation property turn it, so the rotation shows through setRotation rather than
     * through the box.
     */
    private void updateContentLayout() {
        // On the first layout, moves the content so its centre sits at the view centre; a
        // 1080x1920 view with 400x400 content translates by (340,760), and getWidth()/2 is integer
        // division.
        if (needsInitialMatrix) {
            // Initial translate
            matrix.postTranslate((getWidth() / 2) - (getContentWidth() / 2f),
                    (getHeight() / 2) - (getContentHeight() / 2f));
            // displayRect must be refreshed here because the layout below reads its centre.
            updateDisplayRect();
            needsInitialMatrix = false;
        }
        helper.decompose(matrix);

        // Half extents of the scaled frame; scaleX is used for the height too, matching onMeasure.
        float contentWidth = helper.scaleX * getContentWidth() / 2;
        float contentHeight = helper.scaleX * getContentHeight() / 2;
        float contentCenterX = displayRect.centerX();
        float contentCenterY = displayRect.centerY();
        contentFrame.setRotation(rotation);
        contentFrame.layout((int) (contentCenterX - contentWidth),
                (int) (contentCenterY - contentHeight),
                (int) (contentCenterX + contentWidth),
                (int) (contentCenterY + contentHeight));
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Stores dp values as pixels; baseRect only picks them up at the next initRects
     * (onFinishInflate or setContentView), so the size must be set before setContentView for the
     * mapped rect to match.
     */
    public void setContentSize(int width, int height) {
        Logger.debug("devuser","setContentSize");
        this.contentWidth = DensityUtils.dp2px(getContext(), width);
        this.contentHeight = DensityUtils.dp2px(getContext(), height);
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onChanged(this);
        }
    }

    /**
     * Copies the four mapped corners into the PointF fields; mapCorners returns x,y pairs in the
     * order top-left, top-right, bottom-left, bottom-right.
     */
    private void updateCorners() {
        float[] projection = helper.mapCorners(matrix, getContentWidth(), getContentHeight());
        topLeftCorner.x = projection[0];
        topLeftCorner.y = projection[1];
        topRightCorner.x = projection[2];
        topRightCorner.y = projection[3];
        bottomLeftCorner.x = projection[4];
        bottomLeftCorner.y = projection[5];
        bottomRightCorner.x = projection[6];
        bottomRightCorner.y = projection[7];
    }

    // Checks whether the transformed content still overlaps the inset area
    private boolean isWithinBounds(Matrix matrix) {
        // The mapped quadrilateral is traced top-left, top-right, bottom-right, bottom-left so the
        // path outlines it without crossing itself, and it is clipped to the view bounds.
        float[] projection = helper.mapCorners(matrix, getContentWidth(), getContentHeight());
        Region boundRegion = new Region(0, 0, getWidth(), getHeight());
        // The inner area is inset by horizontalInset on both sides, topInset at the top and
        // horizontalInset at the bottom.
        Region insetBounds = new Region(new Rect(
                horizontalInset, topInset, getWidth() - horizontalInset,
                getHeight() - horizontalInset));
        Path contentPath = new Path();
        float left = projection[0];
        float top = projection[1];
        float right = projection[2];
        float bottom = projection[3];
        contentPath.moveTo(left, top);
        contentPath.lineTo(right, bottom);
        contentPath.lineTo(projection[6], projection[7]);
        contentPath.lineTo(projection[4], projection[5]);
        contentPath.close();
        Region contentRegion = new Region();
        contentRegion.setPath(contentPath, boundRegion);
        // quickReject cheaply rules out a miss; op with INTERSECT then reports whether the overlap
        // is non-empty, and because op changes insetBounds a fresh Region is built on every call.
        return !insetBounds.quickReject(contentRegion)
                && insetBounds.op(contentRegion, Region.Op.INTERSECT);
    }

    /**
     * Children are looked up only here, so the inflated layout must supply mask_content,
     * mask_contentLay, mask_frameborder, dragBtn and closeBtn; the PointF and RectF fields are
     * also created here, before any layout reads them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.debug("devuser","onFinishInflate");
        this.horizontalInset = DensityUtils.dp2px(getContext(), 50f);
        this.topInset = DensityUtils.dp2px(getContext(), 93f);
        this.defaultSize = DensityUtils.dp2px(getContext(), 120f);
        contentFrame = (FrameLayout) findViewById(R.id.mask_content);
        contentContainer = (LinearLayout) findViewById(R.id.mask_contentLay);
        frameBorder = findViewById(R.id.mask_frameborder);
        dragButton = (ImageView) findViewById(R.id.dragBtn);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        // Each controller registers itself as its target's touch listener, so no reference is
        // kept: dragging the handle scales and rotates, dragging the frame moves.
        new TouchController(this, dragButton, 2);
        new TouchController(this, contentFrame, 1);

        // Touches that reach the group itself hide the border and handles; returning false leaves
        // the event unconsumed by the listener.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setControlsVisible(false);
                return false;
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onClose(MaskEditorGroup.this);
                }
            }
        });
        initRects();
    }

    /**
     * Hiding uses GONE; while hidden, the next drag of the content frame reports onEditStart
     * through notifyDragStart.
     */
    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
        if (controlsVisible) {
            frameBorder.setVisibility(View.VISIBLE);
            dragButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            frameBorder.setVisibility(View.GONE);
            dragButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the corners and displayRect to zero and rebuilds baseRect from the current content
     * size; displayRect stays empty until updateDisplayRect runs.
     */
    private void initRects() {
        topLeftCorner = new PointF();
        topRightCorner = new PointF();
        bottomLeftCorner = new PointF();
        bottomRightCorner = new PointF();
        displayRect = new RectF();
        baseRect = new RectF(0, 0, getContentWidth(), getContentHeight());
    }

    /**
     * Re-decomposes matrix so getScale sees the current scale without waiting for measure or
     * layout.
     */
    public void refreshTransform() {
        helper.decompose(matrix);
    }

    /**
     * Scaled content size as a fraction of the view size, taking the larger axis; scale 1.5, 400px
     * content and a 1080x1920 view give max(0.556, 0.3125) = 0.556.
     */
    public float getScale() {
        float x = helper.scaleX * getContentWidth() / getWidth();
        float y = helper.scaleY * getContentHeight() / getHeight();
        return Math.max(x, y);
    }

    public float getAngle() {
        return rotation;
    }

    /**
     * Overrides View.getX to report the content centre as a fraction of the view width, e.g. a
     * centre at 540 in a 1080-wide view gives 0.5; getY does the same with the height.
     */
    @Override
    public float getX() {
        return displayRect.centerX() / getWidth();
    }

    @Override
    public float getY() {
        return displayRect.centerY() / getHeight();
    }

    /**
     * A null view is ignored; the view fills the container through shared MATCH_PARENT params, and
     * the rect state is rebuilt so baseRect uses the current content size.
     */
    public void setContentView(View view) {
        if (view != null) {
            this.contentView = view;
            if (contentLayoutParams == null) {
                contentLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            contentContainer.addView(this.contentView,
                    contentLayoutParams);
            initRects();
            requestLayout();
        }
    }

    public void setOnChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Copies the values in; later changes to the argument do not affect this view. displayRect is
     * recomputed from the new matrix.
     */
    public void setTransform(Matrix matrix) {
        this.matrix.set(matrix);
        if (displayRect != null) {
            updateDisplayRect();
        }
        requestLayout();
    }

    public static interface ControlListener {
        void onEditStart(MaskEditorGroup editor);

        void onClose(MaskEditorGroup editor);
    }

    public static interface ChangeListener {
        void onChanged(MaskEditorGroup editor);
    }

    /**
     * Maps baseRect through matrix into displayRect, giving the axis-aligned bounds whose centre
     * is the content centre.
     */
    public void updateDisplayRect() {
        matrix.mapRect(displayRect, baseRect);
    }

    public void setOnControllListener(ControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * Reports a new edit only while the controls are hidden, so drags while the handles show do
     * not repeat it.
     */
    public void notifyDragStart() {
        if (!controlsVisible && controlListener != null) {
            controlListener.onEditStart(this);
        }
    }

    // mode 1 moves the content, mode 2 scales and rotates it around its center
    public class TouchController implements View.OnTouchListener {

        private View targetView;
        private MaskEditorGroup owner;
        /**
         * lastX/lastY are in group coordinates (event position plus the target's left/top) for
         * mode 2; lastRawX/lastRawY are screen coordinates for mode 1, which stay steady even
         * though the frame is relaid out under the finger.
         */
        private float lastX;
        private float lastY;
        private float lastRawX;
        private float lastRawY;
        /**
         * Id of the pointer that started the gesture, or -1 when idle.
         */
        private int pointerId = -1;
        /**
         * Content centre captured at ACTION_DOWN and held for the whole gesture, so scaling and
         * rotation turn around one fixed point.
         */
        private float pivotX;
        private float pivotY;
        private PointF pivot;
        private int mode;

        public TouchController(MaskEditorGroup owner, View target, int mode) {
            this.owner = owner;
            this.targetView = target;
            this.mode = mode;
            targetView.setOnTouchListener(this);
        }

        /**
         * Returns true for every event, so the target keeps receiving the whole gesture.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (mode == 1) {
                        owner.notifyDragStart();
                    }
                    int idx = MotionEventCompat.getActionIndex(event);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    lastX = MotionEventCompat.getX(event, idx) + v.getLeft();
                    lastY = MotionEventCompat.getY(event, idx) + v.getTop();
                    pointerId = MotionEventCompat.getPointerId(event, idx);

                    pivotX = owner.displayRect.centerX();
                    pivotY = owner.displayRect.centerY();
                    pivot = new PointF(pivotX, pivotY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling ends the gesture and notifies the ChangeListener
                    // once, rather than on every move.
                    pointerId = -1;
                    MaskEditorGroup.this.notifyChange();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For ACTION_MOVE the action index is 0, so only the first pointer is compared
                    // with the one that went down.
                    idx = MotionEventCompat.getActionIndex(event);
                    int pid = MotionEventCompat.getPointerId(event, idx);
                    if (pid != -1) {
                        if (pid == pointerId) {
                            if (mode == 2) {
                                // The candidate starts as a copy of the committed matrix, and both
                                // scale and rotation are post-applied about the pivot.
                                MaskEditorGroup.this.tempMatrix.set(MaskEditorGroup.this.matrix);
                                owner.matrix.set(owner.tempMatrix);
                                PointF start = new PointF(lastX, lastY);
                                PointF end = new PointF(MotionEventCompat.getX(event, idx)
                                        + v.getLeft(), MotionEventCompat.getY(event, idx)
                                        + v.getTop());
                                // The scale factor and angle come from the helper, using the pivot
                                // and the finger's previous and current positions.
                                float scale = owner.helper.scaleRatio(pivot, start, end);
                                owner.tempMatrix.postScale(scale, scale, pivotX, pivotY);
                                float angle = owner.helper.angleBetween(pivot, start, end);
                                owner.tempMatrix.postRotate(angle, pivotX, pivotY);
                                // Only a candidate that still overlaps the inset area is kept, and
                                // rotation advances only then, so it stays in step with matrix.
                                if (owner.isWithinBounds(owner.tempMatrix)) {
                                    owner.matrix.set(owner.tempMatrix);
                                    MaskEditorGroup.this.rotation += angle;
                                    owner.updateDisplayRect();
                                    owner.requestLayout();
                                }
                            } else if (mode == 1) {
                                MaskEditorGroup.this.tempMatrix.set(MaskEditorGroup.this.matrix);
                                // Translates by the raw screen delta since the last event; a
                                // finger going from (500,800) to (520,790) moves the content by
                                // (20,-10).
                                owner.tempMatrix.postTranslate(event.getRawX() - lastRawX,
                                        event.getRawY() - lastRawY);
                                if (owner.isWithinBounds(owner.tempMatrix)) {
                                    owner.matrix.set(owner.tempMatrix);
                                    owner.updateDisplayRect();
                                    owner.requestLayout();
                                }
                            }

                            // The last positions advance even when a candidate was refused, so
                            // refused movement is dropped rather than applied later.
                            if (idx >= 0) {
                                lastRawX = event.getRawX();
                                lastRawY = event.getRawY();
                                lastX = MotionEventCompat.getX(event, idx) + v.getLeft();
                                lastY = MotionEventCompat.getY(event, idx) + v.getTop();
                            }
                        }
                    }
                    break;
            }
            return true;
        }
    }
}
