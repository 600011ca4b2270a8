/*
 * Tab view inflated from a layout that has an icon, a label and a tip text, which shows either a
 * red spot or a HOT label. Its look depends on three flags: selected, darkMode and btnMode. In tab
 * mode, setSelected picks the selected or normal icon and the label color for the current mode. In
 * button mode, the icon swaps on touch down and returns on release, and setSelected changes only
 * the label color. setDarkMode re-runs setSelected, so new icon resources or a mode change show at
 * once, and animated icons are started again after each swap.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mp_home.R;

/**
 * 自定义底部的BottomBarTab
 */
public class BottomBarTab extends FrameLayout {


    private ImageView iconView;
    private TextView mainText;
    private TextView tipText;

    //Tab位置索引，显示顺序从左到右add的顺序
    private int tabPosition = -1;
    // 图标资源
    private int normalRes;
    private int selectedRes;
    /**
     * Dark icons stay 0 until setDarkModeRes is called.
     */
    private int darkNormalRes;
    private int darkSelectedRes;
    private boolean darkMode = false;
    private boolean hot = false;
    // 判断模式，Button模式直接为 点击模式，其他模式 为Selected适用模式
    private boolean btnMode;


    /**
     * Only the normal icon is shown at first; the selected icon is applied later by setSelected.
     */
    public BottomBarTab(Context context, @DrawableRes int normalRes, @DrawableRes int selectedRes) {
        super(context);
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        initView(context, normalRes);
    }

    /**
     * 设置 暗黑模式
     */
    public void setDarkModeRes(int normal, int selected) {
        darkNormalRes = normal;
        darkSelectedRes = selected;
        // Calling setDarkMode with the unchanged mode reapplies the icons so the new resources
        // show right away.
        setDarkMode(darkMode);
    }

    /**
     * 设置 普通模式
     */
    public void setNormalModeRes(int normal, int selected) {
        normalRes = normal;
        selectedRes = selected;
        setDarkMode(darkMode);
    }

    /**
     * 设置 暗黑和普通模式
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        // Re-running setSelected with the present state redraws the label color and icon for the
        // new mode.
        setSelected(isSelected());
        // In button mode setSelected leaves the icon alone, so the normal icon for the mode is set
        // here instead.
        if (btnMode) {
            iconView.setImageResource(darkMode ? darkNormalRes : normalRes);
        }
        startIconAnimation();
    }

    /**
     * 初始化tabView
     */
    private void initView(Context context, @DrawableRes int normalRes) {
        inflate(context, R.layout.mphome_bottombar_tab, this);
        this.iconView = (ImageView) findViewById(R.id.home_dock_main_image);
        iconView.setImageResource(normalRes);
        tipText = (TextView) findViewById(R.id.home_dock_tip_text);
        tipText.setVisibility(GONE);
        this.mainText = (TextView) findViewById(R.id.home_dock_main_text);
    }

    /**
     * 设置 tab下显示文本
     */
    public void setMainText(String resId) {
        this.mainText.setText(resId);
    }

    /**
     * 设置 hot 标签状态
     *
     * @param hotState 是否显示HOT标签
     */
    public void setHotState(boolean hotState) {
        // hot is also read by setSelected and onTouchEvent, which skip setSpotState(false) while
        // it is true, so a showing HOT label is not hidden by them.
        this.hot = hotState;
        if (!hot) {
            tipText.setVisibility(GONE);
        } else {
            tipText.setText("HOT");
            // Clears any red-spot background left by setSpotState(true), since both states share
            // tipText.
            tipText.setBackground(null);
            // The cast relies on tipText sitting inside a RelativeLayout in the inflated layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tipText.requestLayout();
            tipText.setTextColor(0xFFFF0000);
            tipText.setVisibility(VISIBLE);
        }
    }

    private void startIconAnimation() {
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }
    }

    /**
     * 设置 小红点状态
     */
    public void setSpotState(boolean spotState) {
        if (spotState) {
            // Text is cleared so only the spot drawable shows; this replaces a HOT label if one
            // was set.
            tipText.setText("");
            tipText.setBackgroundResource(R.drawable.mphome_home_redspot);
            tipText.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(GONE);
        }
    }

    /**
     * 如果tab设置了动画，在其attach 到window上时，开始滚动图标
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }
    }

    /**
     * 如果tab设置了动画，在其detach 到window上时，开始停止滚动图标
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
    }


    /**
     * @param selected 根据tab 选中状态，进行UI更新
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!btnMode) {
            if (selected) {
                // Selecting the tab clears the red spot unless the HOT label is showing.
                if (!hot) {
                    setSpotState(false);
                }
                // In dark mode the label is white in both states; distinct selected and unselected
                // colors apply only in light mode.
                int color = Color.WHITE;
                if (!darkMode) {
                    color = Color.parseColor("#24242C");
                }
                mainText.setTextColor(color);
                iconView.setImageResource(darkMode ? darkSelectedRes : selectedRes);
                // The new resource may be an AnimationDrawable, which does not run until started.
                startIconAnimation();
            } else {
                int color = Color.WHITE;
                if (!darkMode) {
                    color = Color.parseColor("#67676F");
                }
                mainText.setTextColor(color);
                iconView.setImageResource(darkMode ? darkNormalRes : normalRes);
                startIconAnimation();
            }
        } else {
            int color = Color.WHITE;
            if (!darkMode) {
                color = Color.parseColor("#67676F");
            }
            mainText.setTextColor(color);
        }
    }

    /**
     * @param btnMode true表示按钮模式，false表示Tab模式
     */
    public void setBtnMode(boolean btnMode) {
        this.btnMode = btnMode;
    }

    /**
     * 根据点击事件，进行UI更新
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (btnMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press shows the selected icon for the current mode.
                    iconView.setImageResource(darkMode ? darkSelectedRes : selectedRes);
                    //点击图标
                    break;
                // No break: after the spot is cleared, ACTION_UP falls through to default and
                // restores the normal icon; any other action, including moves, restores it too.
                case MotionEvent.ACTION_UP:
                    if (!hot) {
                        setSpotState(false);
                    }
                default:
                    iconView.setImageResource(darkMode ? darkNormalRes : normalRes);
                    //设置默认图标
                    break;
            }

        }
        // The superclass still runs in both modes, so clicks and the pressed state keep working.
        return super.onTouchEvent(event);
    }

    /**
     * @param position 所选Tab的位置
     */
    public void setTabPosition(int position, int currentPosition) {
        tabPosition = position;
        // Example: BottomBar adds its third tab as position 2; if the bar's current position is 2
        // the tab draws selected at once, otherwise nothing changes here.
        if (tabPosition == currentPosition) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return this.tabPosition;
    }
}
