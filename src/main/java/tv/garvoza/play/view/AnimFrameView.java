/*
 * Shows one animated gift. setInfo fills in the sender's avatar, name, level, VIP badge and a "送出
 * <gift name>" line, and startEnterAnimation plays the gift's WebP file from local storage. The
 * exit is a handler message: it is scheduled for the gift's animation time, or sent at once if no
 * file exists, and all it does is notify the finish listener. Tapping the tag2 view turns the
 * gift's sender fields into a UserBean for the user-info listener. setInfo must come before
 * startEnterAnimation and before any tap, since both read giftBean.
 */
package tv.garvoza.play.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Locale;

import tv.garvoza.play.R;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;
import tv.garvoza.play.util.CelebrityUtil;

public class AnimFrameView extends FrameLayout {

    /**
     * The only message code the handler acts on; each such message calls startExitAnimation.
     */
    private final int EXIT_ANIM = 17;
    private SimpleDraweeView contentView;
    private SimpleDraweeView headView;
    private LevelView levelView;
    private OnAnimFinishListener listener;
    private UserInfoListener userInfoListener;
    /**
     * Bound to the constructing thread's looper, so the exit callback runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_ANIM:
                    startExitAnimation();
                    break;
            }
            return true;
        }
    });
    private TextView nameTV;
    private TextView msgTV;
    private ImageView celebrity_vip;
    private IMGiftBean giftBean;

    public AnimFrameView(Context context) {
        super(context);
        init(context);
    }

    public AnimFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public AnimFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_anim_webp, this);
        contentView = (SimpleDraweeView) findViewById(R.id.anim_content_view);
        headView = (SimpleDraweeView) findViewById(R.id.header_iv);
        celebrity_vip = (ImageView) findViewById(R.id.celebrity_vip);
        nameTV = (TextView) findViewById(R.id.name_tv);
        msgTV = (TextView) findViewById(R.id.msg_tv);
        levelView = (LevelView) findViewById(R.id.level_view);
        findViewById(R.id.tag2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the sender's id, nickname, avatar and both type fields into a new
                // UserBean; the level is not copied.
                UserBean userBean = new UserBean();
                userBean.setMemberid(giftBean.getMemberid());
                userBean.setNickname(giftBean.getNickname());
                userBean.setAvatar(giftBean.getAvatar());
                userBean.setYtypevt(giftBean.getYtypevt());
                userBean.setYtypename(giftBean.getYtypename());
                if (userInfoListener != null) {
                    userInfoListener.onGetUserInfo(userBean);
                }
            }
        });
    }

    public void setOnAnimationFinishListener(OnAnimFinishListener listener) {
        this.listener = listener;
    }

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void setInfo(IMGiftBean giftBean) {
        this.giftBean = giftBean;
        // An empty avatar leaves the header image unchanged.
        if (!TextUtils.isEmpty(giftBean.getAvatar())) {
            headView.setImageURI(Uri.parse(giftBean.getAvatar()));
        }
        nameTV.setText(giftBean.getNickname());
        // The gift name follows a 3-char prefix, which getSpannableMessage leaves uncoloured.
        msgTV.setText(getSpannableMessage(String.format(Locale.CHINA, "送出 %s", giftBean.getGiftBean().getName())));
        levelView.setLevel(giftBean.getLevel());
        CelebrityUtil.setCelebrityHeadVip(celebrity_vip,giftBean.getYtypevt());
    }

    public void startEnterAnimation() {
        File file = null;
        // Below API 23, anim_r.webp inside the gift's webpurl directory is tried first. If it is
        // missing, or on API 23 and later, anim.webp in the same directory is used, so webpurl
        // serves as a local directory path here.
        if (Build.VERSION.SDK_INT < 23) {
            file = new File(String.format("%s/anim_r.webp", giftBean.getGiftBean().getWebpurl()));
        }
        if (file == null || !file.exists()) {
            file = new File(String.format("%s/anim.webp", giftBean.getGiftBean().getWebpurl()));
        }
        // With no file, the exit message is sent at once and the listener fires without anything
        // having played.
        if (!file.exists()) {
            handler.sendEmptyMessage(EXIT_ANIM);
        } else {
            // The exit delay is getAnimationtime() in milliseconds, counted from this call rather
            // than from the first decoded frame.
            handler.sendEmptyMessageDelayed(EXIT_ANIM, giftBean.getGiftBean().getAnimationtime());
            // Passing the old controller lets Fresco reuse it, and auto-play starts the animated
            // WebP as soon as it loads.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setOldController(contentView.getController())
                    .setUri(Uri.fromFile(file))
                    .build();
            contentView.setController(controller);
        }
    }

    /**
     * Ending only means telling the listener; this view neither animates out nor removes itself.
     */
    public void startExitAnimation() {
        if (listener != null) listener.onAnimationEnd(AnimFrameView.this);
    }

    private SpannableString getSpannableMessage(String message) {
        SpannableString spanString = new SpannableString(message);
        // Colours from index 3 to the end. "送出 " is two characters plus a space, so for a gift
        // named "Rose" the 7-char message is coloured over indices 3 to 7.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB72E")), 3, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
