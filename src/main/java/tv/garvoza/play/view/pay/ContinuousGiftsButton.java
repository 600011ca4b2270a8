/*
 * Shows a combo-gift selector made of a combo button, a progress bar and up to four quantity
 * buttons whose labels come from a comma-separated string on the gift. show() reveals the view,
 * starts a five-second countdown and slides each quantity button in with staggered delays. Every
 * click restarts that countdown and reports a quantity to the ActionListener. When the countdown
 * runs out, hide() slides the buttons back out and plays the hide animation. Because setVisibility
 * is overridden, the view never becomes GONE and so keeps its layout space while hidden.
 */
package tv.garvoza.play.view.pay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Locale;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.view.GiftDoubleHitProgressBar;

/**
 * Function:连送礼物选择按钮
 *
 */

public class ContinuousGiftsButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for the dp-to-pixel conversions in the animation helpers.
     */
    private Context context;
    private Button btn66, btn520, btn888, btn1314, doubleClickBtn;
    private GiftDoubleHitProgressBar progressBar;
    private ActionListener actionListener;
    /**
     * Replaced by a fresh animator on each showCountdown call, after any running one is cancelled,
     * so only one drives the progress bar at a time.
     */
    private ValueAnimator countdownAnimator;

    /**
     * All three constructors route to initView, so the child views exist however the view is
     * created.
     */
    public ContinuousGiftsButton(Context context) {
        super(context);
        initView(context);
    }

    public ContinuousGiftsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContinuousGiftsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and looks up the children; later methods use these fields
     * without null checks.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.button_continuous_gifts, this);
        doubleClickBtn = (Button) findViewById(R.id.btn_double_click);
        progressBar = (GiftDoubleHitProgressBar) findViewById(R.id.double_hit_btn);
        btn66 = (Button) findViewById(R.id.btn_66);
        btn520 = (Button) findViewById(R.id.btn_520);
        btn888 = (Button) findViewById(R.id.btn_888);
        btn1314 = (Button) findViewById(R.id.btn_1314);
        setListener();
    }

    private void setListener() {
        doubleClickBtn.setOnClickListener(this);
        btn66.setOnClickListener(this);
        btn520.setOnClickListener(this);
        btn888.setOnClickListener(this);
        btn1314.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the listener check, so any tap restarts the five-second countdown even when
        // no listener is set.
        showCountdown();
        if (actionListener != null) {
            // The combo button always reports a quantity of 1; the other buttons report their
            // current label.
            if (v.getId() == R.id.btn_double_click) {
                actionListener.onClick(1);
            } else if (v.getId() == R.id.btn_66) {
                clickNumBtn(btn66);
            } else if (v.getId() == R.id.btn_520) {
                clickNumBtn(btn520);
            } else if (v.getId() == R.id.btn_888) {
                clickNumBtn(btn888);
            } else if (v.getId() == R.id.btn_1314) {
                clickNumBtn(btn1314);
            }
        }
    }

    /**
     * Parses the label that show() wrote, so label "520" reports 520; a non-numeric or empty label
     * throws, the exception is printed and the listener is not called.
     */
    private void clickNumBtn(Button btn) {
        try {
            actionListener.onClick(Integer.valueOf(btn.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示组件
     *
     * @param giftBean
     */
    public void show(GiftBean giftBean) {
        // Does nothing while already visible, so repeated calls neither restart the entrance nor
        // relabel the buttons.
        if (getVisibility() != VISIBLE) {
            showSelf();
            if (actionListener != null) {
                actionListener.onShow();
            }
            showCountdown();
            // The first four comma-separated entries label the buttons in order, extra entries are
            // ignored, and buttons without an entry are set GONE; for "66,520" the labels become
            // 66 and 520, the last two buttons are GONE and bArr is {true, true, false, false}.
            String num = giftBean.getNumber();
            // Records which buttons are shown, so only those get an entrance animation.
            boolean[] bArr = new boolean[4];
            if (!TextUtils.isEmpty(num)) {
                String[] arr = num.split(",");
                if (arr.length > 0) {
                    btn66.setText(arr[0]);
                    btn66.setVisibility(VISIBLE);
                    bArr[0] = true;
                } else {
                    btn66.setVisibility(GONE);
                    bArr[0] = false;
                }
                if (arr.length > 1) {
                    btn520.setText(arr[1]);
                    btn520.setVisibility(VISIBLE);
                    bArr[1] = true;
                } else {
                    btn520.setVisibility(GONE);
                    bArr[1] = false;
                }
                if (arr.length > 2) {
                    btn888.setText(arr[2]);
                    btn888.setVisibility(VISIBLE);
                    bArr[2] = true;
                } else {
                    btn888.setVisibility(GONE);
                    bArr[2] = false;
                }
                if (arr.length > 3) {
                    btn1314.setText(arr[3]);
                    btn1314.setVisibility(VISIBLE);
                    bArr[3] = true;
                } else {
                    btn1314.setVisibility(GONE);
                    bArr[3] = false;
                }
            } else {
                // A null or empty number string leaves only the combo button.
                btn66.setVisibility(GONE);
                btn520.setVisibility(GONE);
                btn888.setVisibility(GONE);
                btn1314.setVisibility(GONE);
                bArr[0] = false;
                bArr[1] = false;
                bArr[2] = false;
                bArr[3] = false;
            }
            showEnterAnim(bArr);
        }
    }

    /**
     * 隐藏组件
     */
    public void hide() {
        // Only acts while visible; onHide is reported from showExitAnim, either at once or when
        // the first button's exit ends.
        if (getVisibility() == VISIBLE) {
            showExitAnim();
            hideSelf();
            // Stops the countdown so it cannot call hide() again; this also runs when hide() is
            // called from the countdown's own final update.
            if (countdownAnimator != null && countdownAnimator.isRunning()) {
                countdownAnimator.cancel();
            }
        }
    }

    /**
     * 隐藏组件 且没有动画
     */
    public void hideForNoAnim() {
        // Clears only this view's own show or hide animation; the child buttons' animations are
        // left as they are.
        clearAnimation();
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
        // Unlike hide(), this reports onHide even when the view is already hidden, so the listener
        // may be told more than once.
        if (actionListener != null) {
            actionListener.onHide();
        }
        // Calls the superclass directly, skipping the visibility-change check in the override.
        super.setVisibility(INVISIBLE);
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Receives show, hide and quantity events; onClick gets 1 for the combo button or the parsed
     * label of a quantity button.
     */
    public interface ActionListener {
        void onShow();

        void onHide();

        void onClick(int number);
    }

    /**
     * 展示组件 动画
     *
     * @param bArr
     */
    private void showEnterAnim(boolean[] bArr) {
        // Both bases are 68dp and each button subtracts its own amounts, so it starts shifted by
        // (68 - a, 68 - b) dp and slides back to its place; the first button starts at (56, -11)
        // dp, i.e. 56dp right and 11dp up, after 70ms, and the others follow at 140, 210 and
        // 280ms.
        float targetOffX = DensityUtil.dip2px(context, 68.0F);
        float targetOffY = DensityUtil.dip2px(context, 68.0F);
        if (bArr[0]) {
            btn66.startAnimation(getEnterAnim(targetOffX - DensityUtil.dip2px(context, 12.0F), targetOffY - DensityUtil.dip2px(context, 79.0F), 70));
        }
        if (bArr[1]) {
            btn520.startAnimation(getEnterAnim(targetOffX - DensityUtil.dip2px(context, 10.0F), targetOffY - DensityUtil.dip2px(context, 40.0F), 140));
        }
        if (bArr[2]) {
            btn888.startAnimation(getEnterAnim(targetOffX - DensityUtil.dip2px(context, 38.0F), targetOffY - DensityUtil.dip2px(context, 12.0F), 210));
        }
        if (bArr[3]) {
            btn1314.startAnimation(getEnterAnim(targetOffX - DensityUtil.dip2px(context, 80.0F), targetOffY - DensityUtil.dip2px(context, 11.0F), 280));
        }
    }

    /**
     * 隐藏组件 动画
     */
    private void showExitAnim() {
        // Reverses the entrance: each visible button slides from its place to an offset built the
        // same way, with delays of 70, 210, 140 and 70ms for the four buttons in order.
        float targetOffX = DensityUtil.dip2px(context, 68.0F);
        float targetOffY = DensityUtil.dip2px(context, 68.0F);
        // The first button's exit decides when hiding ends: once it finishes, the view is hidden
        // and onHide fires, and if that button is not visible both happen at once.
        if (btn66.getVisibility() == VISIBLE) {
            Animation exit66Anim = getExitAnim(targetOffX - DensityUtil.dip2px(context, 80.0F), targetOffY - DensityUtil.dip2px(context, 11.0F), 70);
            exit66Anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Goes through the overridden setVisibility, so GONE here ends up as
                    // INVISIBLE.
                    setVisibility(GONE);
                    if (actionListener != null) {
                        actionListener.onHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btn66.startAnimation(exit66Anim);
        } else {
            setVisibility(GONE);
            if (actionListener != null) {
                actionListener.onHide();
            }
        }
        if (btn520.getVisibility() == VISIBLE) {
            Animation exit520Anim = getExitAnim(targetOffX - DensityUtil.dip2px(context, 10.0F), targetOffY - DensityUtil.dip2px(context, 40.0F), 210);
            btn520.startAnimation(exit520Anim);
        }
        if (btn888.getVisibility() == VISIBLE) {
            Animation exit888Anim = getExitAnim(targetOffX - DensityUtil.dip2px(context, 38.0F), targetOffY - DensityUtil.dip2px(context, 12.0F), 140);
            btn888.startAnimation(exit888Anim);
        }
        if (btn1314.getVisibility() == VISIBLE) {
            Animation exit1314Anim = getExitAnim(targetOffX - DensityUtil.dip2px(context, 80.0F), targetOffY - DensityUtil.dip2px(context, 11.0F), 70);
            btn1314.startAnimation(exit1314Anim);
        }
    }

    /**
     * Fill-before with fill enabled holds the button at its start offset during the delay, so it
     * does not first appear in place; without fill-after it rests at its layout position when
     * done.
     */
    private Animation getEnterAnim(float offX, float offY, int delay) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.setFillBefore(true);
        animationSet.setFillEnabled(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, offX,
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, offY,
                Animation.ABSOLUTE, 0.0F
        );
        animationSet.setDuration(250);
        animationSet.setStartOffset(delay);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * Fill-after keeps each button at its exit offset after the 250ms slide, until another
     * animation on it replaces this one.
     */
    private Animation getExitAnim(float offX, float offY, int delay) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setFillEnabled(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, offX,
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, offY
        );
        animationSet.setDuration(250);
        animationSet.setStartOffset(delay);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * 倒计时
     */
    private void showCountdown() {
        // Clears any view animation on the bar and cancels a running countdown, so two animators
        // never update it together.
        progressBar.clearAnimation();
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            countdownAnimator.cancel();
        }
        // Counts from 0 to 100 over 5000ms, so one step is 50ms; with the default repeat count of
        // zero, RESTART has no effect and the count runs once.
        countdownAnimator = ValueAnimator.ofInt(0, 100);
        countdownAnimator.setDuration(5000);
        countdownAnimator.setRepeatMode(ValueAnimator.RESTART);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer val = (Integer) animation.getAnimatedValue();
                // The bar shows the share that remains: 100 at the start and 0 at the end.
                progressBar.setProgress(100 - val);
                // Only the final value of 100 passes this test, so the view hides when the five
                // seconds run out.
                if (val > 99) {
                    hide();
                }
                // The label counts down from 50 to 0 at half the remaining progress; a value of 30
                // shows 35, and 99 shows 0.
                val = (100 - val) / 2;
                doubleClickBtn.setText(String.format(Locale.CHINA, "连击\n%d", val));
            }
        });
        countdownAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request other than VISIBLE, GONE included, becomes INVISIBLE, so the view keeps its
        // space in the parent; a request equal to the current state is skipped.
        if (visibility != getVisibility()) {
            if (visibility == VISIBLE) {
                super.setVisibility(VISIBLE);
            } else {
                super.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 展示自身
     */
    private void showSelf() {
        // The view becomes visible when the show animation starts, not at the moment it is
        // requested.
        Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_continuous_gift_show);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(showAnim);
    }

    /**
     * 隐藏自身
     */
    private void hideSelf() {
        // The view stays visible while the hide animation plays and becomes INVISIBLE only when it
        // ends.
        Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_continuous_gift_hide);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(showAnim);
    }
}
