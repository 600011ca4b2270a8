/*
 * Shows a gift announcement: setInfo fills the avatar, VIP badge and a two-line sender and gift
 * message from a GiftBean, and routes avatar clicks to a UserInfoListener. startFloatAnimation
 * then drifts four cover images sideways and up before fading them out. Each finished fade reports
 * back through the AnimPopContainer passed to setOnAnimationFinishListener. That container must be
 * set before the fades end, because it is called without a null check.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.util.ScreenUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.UserInfoListener;
import tv.garvoza.play.util.CelebrityUtil;

public class AnimLoveView extends FrameLayout {
    private ImageView celebrityVip;
    private ImageView coverIv1;
    private ImageView coverIv2;
    private ImageView coverIv3;
    private ImageView coverIv4;
    private SimpleDraweeView headerView;
    private GiftBean gift;
    private TextView msgView;
    private AnimPopContainer popContainer;
    private UserInfoListener userInfoListener;

    public AnimLoveView(Context context) {
        super(context);
        initViews(context);
    }

    public AnimLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnimLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_anim_love, this);
        // Turning off clipping keeps the cover images visible after they move outside this
        // layout's bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        coverIv1 = (ImageView) findViewById(R.id.cover_iv1);
        coverIv2 = (ImageView) findViewById(R.id.cover_iv2);
        coverIv3 = (ImageView) findViewById(R.id.cover_iv3);
        coverIv4 = (ImageView) findViewById(R.id.cover_iv4);
        headerView = (SimpleDraweeView) findViewById(R.id.header_iv);
        msgView = (TextView) findViewById(R.id.msg_tv);
        celebrityVip = (ImageView) findViewById(R.id.celebrity_vip);
    }

    public void setInfo(final GiftBean gift){
        this.gift = gift;
        CelebrityUtil.setCelebrityHeadVip(celebrityVip, gift.getYtypevt());
        // A null or empty avatar string leaves whatever image the drawee was already showing.
        if(!TextUtils.isEmpty(gift.getAvatar())){
            Uri coverUri = Uri.parse(gift.getAvatar());
            headerView.setImageURI(coverUri);
        }
        // Names longer than 9 characters are cut to their first 7 plus an ellipsis. For example, a
        // 10-character name shows 7 characters and "...", while an 8- or 9-character name is shown
        // whole.
        if(gift.getNickname().length() > 9){
            msgView.setText(String.format("%s...\n送了一个 %s", gift.getNickname().substring(0, 7), gift.getName()));
        }else{
            msgView.setText(String.format("%s\n送了一个 %s", gift.getNickname(), gift.getName()));
        }

        // The handler reads the gift captured at setInfo time and copies its identity fields into
        // a new UserBean; a click does nothing when no UserInfoListener is set.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                UserBean user = new UserBean();
                user.setMemberid(gift.getMemberid());
                user.setNickname(gift.getNickname());
                user.setAvatar(gift.getAvatar());
                user.setYtypevt(gift.getYtypevt());
                user.setYtypename(gift.getYtypename());
                if(userInfoListener != null){
                    userInfoListener.onGetUserInfo(user);
                }
            }
        });
    }

    public void setOnAnimationFinishListener(AnimPopContainer finishListener){
        popContainer = finishListener;
    }

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void startFloatAnimation(){
        int screenWidth = ScreenUtil.getDisplayMetrics(getContext()).widthPixels;
        // Splits the screen width into sixths. On a 1080 px screen itemWidth is 180, giving X
        // targets of -270, -90, 90 and 270, symmetric around zero, and every cover moves to the
        // same Y of minus 100 dp.
        int itemWidth = screenWidth / 6;
        animateFloat(coverIv1, -(itemWidth / 2 + itemWidth), -DensityUtil.dip2px(getContext(), 100.0F));
        animateFloat(coverIv2,  -itemWidth / 2, -DensityUtil.dip2px(getContext(), 100.0F));
        animateFloat(coverIv3,  itemWidth / 2, -DensityUtil.dip2px(getContext(), 100.0F));
        animateFloat(coverIv4,  itemWidth + itemWidth / 2, -DensityUtil.dip2px(getContext(), 100.0F));
    }

    private void animateFloat(View view ,int x, int y){
        // View.X and View.Y are positions in the parent (left plus translation), so these targets
        // are coordinates, not offsets from where each view starts.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.X, x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.Y, y);
        AnimatorSet animatorSet = new AnimatorSet();
        // Two separate play calls with no ordering make both axes run together over the same 3000
        // ms with deceleration.
        animatorSet.play(animatorX);
        animatorSet.play(animatorY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(3000);//设置动画时间
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each of the four float sets fades all four covers when it ends, so every cover
                // receives a fade from every set.
                fadeOutView(coverIv1);
                fadeOutView(coverIv2);
                fadeOutView(coverIv3);
                fadeOutView(coverIv4);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void fadeOutView(View view){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once for each completed fade and passes this view so the container can act
                // on it.
                popContainer.onAnimationEnd(AnimLoveView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // A half-second fade to full transparency; the view stays in the layout and only its alpha
        // changes.
        animator.setDuration(500);
        animator.start();
    }
}
