/*
 * Plays a timed full-screen entrance effect for one user joining the room, then fades itself out
 * and tells a listener. startEnterAnim first dims the backdrop for 320 ms. When that ends, it
 * fills in the avatar, frame animation, name line and type label, and uses the shared handler to
 * schedule the light sweep and the exit. The light sweep starts 2280 ms after the dimming begins.
 * The exit fade is scheduled 4000 ms after the details appear, but only if the frame drawable
 * loaded. The exit clears the handler's pending messages before calling the listener, which lets
 * the owner drop the view.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.util.ScreenUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.util.LivelUtil;

/**
 * 进入直播间的动画（明星 or 土豪）
 */
public class AnimEnterRoomView extends FrameLayout {

    /**
     * Message codes for the handler below; each one triggers one stage of the effect.
     */
    private final static int USER_EXIT = 18;
    private final static int START_LIGHT = 19;

    /**
     * Dimming backdrop, raised from alpha 0 to 0.5 by darken.
     */
    private View backgroundView;
    /**
     * The two wide light beams, sized and offset in initView and faded in by animator resources in
     * lightAnim.
     */
    private ImageView lightLeftView;
    private ImageView lightRightView;
    private SimpleDraweeView headIV;
    private ImageView photoFrameIV;
    private ImageView starLeftIV;
    private ImageView starRightIV;
    private TextView userNameTV;
    private TextView typeNameTV;
    private TextView levelTv;
    /**
     * Receives this view once the exit fade ends; if it is null, nobody is told.
     */
    private OnAnimFinishListener listener;

    /**
     * Runs the delayed stages on the looper of the thread that built the view, so the stage
     * methods touch views on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case USER_EXIT:
                    userExit();
                    break;
                case START_LIGHT:
                    lightAnim();
                    break;
            }
            return true;
        }
    });

    public AnimEnterRoomView(Context context) {
        super(context);
        initView(context);
    }

    public AnimEnterRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnimEnterRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.view_anim_enter_room, this);
        lightLeftView = (ImageView) findViewById(R.id.light_left_view);
        lightRightView = (ImageView) findViewById(R.id.light_right_view);
        headIV = (SimpleDraweeView) findViewById(R.id.header_iv);
        photoFrameIV = (ImageView) findViewById(R.id.anim_photo_frame_iv);
        backgroundView = findViewById(R.id.background_view);
        starLeftIV = (ImageView) findViewById(R.id.star_star_1_iv);
        starRightIV = (ImageView) findViewById(R.id.star_star_2_iv);
        userNameTV = (TextView) findViewById(R.id.user_name_tv);
        levelTv = (TextView) findViewById(R.id.level_tv);
        typeNameTV = (TextView) findViewById(R.id.type_name_tv);

        // The backdrop, beams and stars start invisible, so their later animations fade them in
        // rather than popping.
        backgroundView.setAlpha(0f);
        lightLeftView.setAlpha(0f);
        lightRightView.setAlpha(0f);
        starLeftIV.setAlpha(0f);
        starRightIV.setAlpha(0f);
        //设置两个光的位置
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(context);
        // Each beam is 1.5 screen widths wide and 2 screen heights tall. On a 1080×1920 screen
        // that is 1620×3840 px, with the left beam pushed 270 px past the left edge and raised 30
        // dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 1.5), displayMetrics.heightPixels * 2);
        lp.topMargin = -DensityUtil.dip2px(context, 30);
        lp.leftMargin = -displayMetrics.widthPixels / 4;
        lightLeftView.setLayoutParams(lp);

        FrameLayout.LayoutParams lpRight = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 1.5), displayMetrics.heightPixels * 2);
        lpRight.topMargin = -DensityUtil.dip2px(context, 30);
        // The right beam hangs past the right edge by a quarter width plus 80 dp, e.g. 270 px plus
        // 80 dp on a 1080 px screen, so the two beams are not mirror images.
        lpRight.rightMargin = -displayMetrics.widthPixels / 4 - DensityUtil.dip2px(context, 80);
        lpRight.gravity = Gravity.RIGHT;
        lightRightView.setLayoutParams(lpRight);
    }

    /**
     * 用户进房动画
     */
    public void startEnterAnim(UserBean userBean) {
        // Every later stage starts from darken's end callback, which holds the userBean until the
        // details are filled in.
        darken(userBean);
    }

    public void setOnAnimFinishListener(OnAnimFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 开始黑幕动画 0.5f,320ms
     */
    private void darken(final UserBean userBean) {
        // Animates from the backdrop's current alpha (0 after initView) to 0.5 over 320 ms.
        ObjectAnimator darkenAnim = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0.5f);
        darkenAnim.setDuration(320);
        darkenAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The user details appear only after the backdrop reaches half opacity.
                userEnter(userBean);
                // Subtracting the 320 ms already spent dimming makes the light sweep start 2280 ms
                // after startEnterAnim, i.e. 1960 ms after this point.
                handler.sendEmptyMessageDelayed(START_LIGHT, 2280 - 320);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        darkenAnim.start();
    }

    /**
     * 黑幕后：显示头像+边框，昵称，类型名
     */
    private void userEnter(UserBean userBean) {
        // An empty avatar leaves whatever image the layout declares.
        if (!TextUtils.isEmpty(userBean.getAvatar()))
            headIV.setImageURI(Uri.parse(userBean.getAvatar()));
        // A level below 50 picks the star frame drawable, and 50 or above picks the tyrant one.
        // The same threshold also chooses the type label and decides whether the level badge is
        // hidden or filled in.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(userBean.getLevel() < 50 ? R.drawable.anim_enter_room_star : R.drawable.anim_enter_room_tyrant);
        photoFrameIV.setImageDrawable(animationDrawable);
        // The exit is scheduled only when the drawable loaded; 4000 ms later, userExit fades the
        // view.
        if (animationDrawable != null) {
            animationDrawable.start();
            handler.sendEmptyMessageDelayed(USER_EXIT, 4000);
        }

        // Only the appended suffix is coloured. A space plus five characters is 6 chars, so for
        // the nickname "Ann" the span covers indices 3 to 9 and the nickname keeps the default
        // colour.
        SpannableString spanString = new SpannableString(userBean.getNickname() + " 降临直播间");
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB72E")), userBean.getNickname().length(), userBean.getNickname().length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userNameTV.setText(spanString);
        typeNameTV.setText(userBean.getLevel() < 50 ? "明星" : "神豪");
        // Below level 50 the badge is removed from the layout; otherwise LivelUtil styles levelTv
        // from the level.
        if (userBean.getLevel() < 50) {
            levelTv.setVisibility(GONE);
        } else {
            LivelUtil.getLevelBac(userBean.getLevel(), levelTv, getContext());
        }
        // Each loadAnimator call builds a new animator from the resource, which setTarget then
        // binds to the label.
        Animator typeNameAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.user_enter_room_name);
        typeNameAnim.setTarget(typeNameTV);
        typeNameAnim.start();
    }

    /**
     * 闪光
     */
    private void lightAnim() {
        // Resetting the beam alpha makes the light animators start from invisible.
        lightLeftView.setAlpha(0f);
        lightRightView.setAlpha(0f);
        // Pivot values come from the measured widths, so this must run after layout; the 1960 ms
        // delay after darken leaves time for that. The pivots sit on the top edge, at one third of
        // the width for the left beam and half for the right.
        lightLeftView.setPivotX(lightLeftView.getWidth() / 3);
        lightLeftView.setPivotY(0);
        lightRightView.setPivotX(lightRightView.getWidth() / 2);
        lightRightView.setPivotY(0);
        Animator leftAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.user_enter_room_light_left);
        leftAnim.setTarget(lightLeftView);
        leftAnim.start();
        Animator rightAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.user_enter_room_light_right);
        rightAnim.setTarget(lightRightView);
        rightAnim.start();

        Animator leftStarAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.user_enter_room_star_left);
        leftStarAnim.setTarget(starLeftIV);
        leftStarAnim.start();
        Animator rightStarAnim = AnimatorInflater.loadAnimator(getContext(), R.animator.user_enter_room_star_right);
        rightStarAnim.setTarget(starRightIV);
        rightStarAnim.start();

        // A spot of light sweeps across name_layout in 500 ms. It fades in over the first 100 ms
        // and grows from 0.5× to 2.5× over the first 200 ms while moving the whole time. It then
        // shrinks back between 300 and 500 ms and fades out between 400 and 500 ms.
        View nameView = findViewById(R.id.name_layout);
        AnimatorSet anim = new AnimatorSet();
        View lightMoveView = findViewById(R.id.light_view);
        ObjectAnimator lightAlpha = ObjectAnimator.ofFloat(lightMoveView, View.ALPHA, 0, 1).setDuration(100);
        ObjectAnimator lightScaleXStart = ObjectAnimator.ofFloat(lightMoveView, View.SCALE_X, 0.5f, 2.5f).setDuration(200);
        ObjectAnimator lightScaleYStart = ObjectAnimator.ofFloat(lightMoveView, View.SCALE_Y, 0.5f, 2.5f).setDuration(200);
        // Start and end X come from the current layout. For example, a name at x=100 with width
        // 300 and a light 50 wide move the light from 50 to 400, so it enters fully left of the
        // name and leaves at its right edge.
        ObjectAnimator lightMove = ObjectAnimator.ofFloat(lightMoveView, View.X, nameView.getX() - lightMoveView.getWidth(), nameView.getX() + nameView.getWidth()).setDuration(500);
        ObjectAnimator lightScaleXEnd = ObjectAnimator.ofFloat(lightMoveView, View.SCALE_X, 2.5f, 0.5f).setDuration(200);
        lightScaleXEnd.setStartDelay(300);
        ObjectAnimator lightScaleYEnd = ObjectAnimator.ofFloat(lightMoveView, View.SCALE_Y, 2.5f, 0.5f).setDuration(200);
        lightScaleYEnd.setStartDelay(300);
        ObjectAnimator lightAlphaEnd = ObjectAnimator.ofFloat(lightMoveView, View.ALPHA, 1, 0).setDuration(100);
        lightAlphaEnd.setStartDelay(400);
        // All parts start together; only their own start delays stagger the shrink and fade-out.
        anim.play(lightAlpha).with(lightScaleXStart).with(lightScaleYStart).with(lightMove).with(lightScaleXEnd).with(lightScaleYEnd).with(lightAlphaEnd);
        anim.start();
    }

    /**
     * 退场
     */
    private void userExit() {
        // Fades the whole view, children included, from its current alpha to 0 over 1000 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Drops any still-pending START_LIGHT or USER_EXIT, so no stage runs on a view the
                // owner is about to remove.
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    // Passes this view so the owner knows which child finished.
                    listener.onAnimationEnd(AnimEnterRoomView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();
    }
}
