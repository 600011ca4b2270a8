package com.yixia.videoeditor.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.yixia.videoeditor.commom.utils.DeviceUtils;

/**
 * 支持嵌套布局的RadioGroup，子布局中的CompoundButton也会互斥选中
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * -1 means nothing is checked.
     */
    private int checkedId = -1;

    private boolean mProtectFromCheckedChange = false;
    private CheckedListener checkedListener;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private HierarchyListener hierarchyListener;

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor the listeners are not created, so setOnHierarchyChangeListener
        // would throw there.
        if (isInEditMode()) {
            return;
        }

        checkedId = -1;

        setOrientation(LinearLayout.HORIZONTAL);

        checkChangeListener = new CheckChangeListener();
        hierarchyListener = new HierarchyListener();
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    /**
     * The platform listener stays our internal one; the caller's listener is called after ours.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (checkedId != -1) {
            // Guarding stops CheckChangeListener from running while the button is checked.
            mProtectFromCheckedChange = true;
            setButtonChecked(checkedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * Depth-first; returns only the first CompoundButton found in a child, so extra buttons in the
     * same child are not grouped.
     */
    private static CompoundButton findCompoundButton(View v) {

        CompoundButton result = null;

        if (v instanceof CompoundButton) {
            result = (CompoundButton) v;
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                // recursively search in children
                result = findCompoundButton(group.getChildAt(i));
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        CompoundButton compoundButton = findCompoundButton(child);
        // An already-checked button added later wins and unchecks the previous one.
        if (compoundButton != null && compoundButton.isChecked()) {
            mProtectFromCheckedChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(compoundButton.getId());
        }

        // Added after the check so the hierarchy listener wires the button only once it is a
        // child.
        super.addView(child, index, params);
    }

    private void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        if(checkedListener!=null) {
            checkedListener.onCheckedChanged2(NestRadioGroup.this, checkedId);
        }
    }

    private void setButtonChecked(int checkedId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found by id.
        View checkedView = findViewById(checkedId);
        if (checkedView != null && checkedView instanceof CompoundButton) {
            ((CompoundButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(CheckedListener listener) {
        this.checkedListener = listener;
    }

    public static interface CheckedListener {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is {@code -1}.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged2(NestRadioGroup group, int checkedId);
    }

    @Override
    public NestRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NestRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof NestRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new NestRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.</p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * <p>Creates a new set of layout parameters with the specified width
         * and height.</p>
         *
         * @param width  the width, either {@link #WRAP_CONTENT},
         *               {@link #FILL_PARENT} (replaced by {@link #MATCH_PARENT}
         *               in API Level 8) or a fixed size in pixels
         * @param height the height, either {@link #WRAP_CONTENT},
         *               {@link #FILL_PARENT} (replaced by {@link #MATCH_PARENT}
         *               in API Level 8) or a fixed size in pixels
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // A missing width or height defaults to -2 (WRAP_CONTENT) instead of throwing as the
            // base class does.
            this.width = a.hasValue(widthAttr) ? a.getLayoutDimension(widthAttr, "layout_width") : -2;
            this.height = a.hasValue(heightAttr) ? a.getLayoutDimension(heightAttr, "layout_height") : -2;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

    }


    /**
     * 此监听器主要用来监听child的变化
     * 比如有的view的事件是后添加的 所以使用监听器在有新child 时 就对事件进行添加
     * <p/>
     * Could be used by an application to listen for the passed view being added
     * as a child of a NestRadioGroup.
     */
    private class HierarchyListener implements OnHierarchyChangeListener {

        private OnHierarchyChangeListener listener;

        @Override
        @TargetApi(17)
        public void onChildViewAdded(View parent, View child) {
            if (parent == NestRadioGroup.this) {

                CompoundButton button = findCompoundButton(child);
                if (button != null) {
                	// Buttons without an id get a generated one so checkedId can tell them apart;
                	// below API 17 they keep -1.
                	if (button.getId() == -1 && DeviceUtils.hasJellyBeanMr1()){
                		button.setId(View.generateViewId());
                	}
                    button.setOnCheckedChangeListener(checkChangeListener);
                }
            }
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

            if (parent == NestRadioGroup.this) {

                CompoundButton button = findCompoundButton(child);
                if (button != null) {
                    // Removed buttons are detached so they no longer affect the group.
                    button.setOnCheckedChangeListener(null);
                }
            }

            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * 注意 此处的 onCheckedChanged 可能会被多次执行 主要看radion包的层次结构
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes this group makes itself while unchecking the previous button.
            if (mProtectFromCheckedChange) {
                return;
            }

            // Unchecking also arrives here; unchecking the current button clears the selection.
            if (!isChecked) {
                if (buttonView.getId() == checkedId) {
                    setCheckedId(-1);
                }
                return;
            }

            mProtectFromCheckedChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            mProtectFromCheckedChange = false;

            int id = buttonView.getId();
            setCheckedId(id);

        }
    }
}
