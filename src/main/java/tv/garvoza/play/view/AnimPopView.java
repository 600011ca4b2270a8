package tv.garvoza.play.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;

/**
 * The pop of a gift that has no frame animation: the sender and the gift fade in, stay for the
 * gift's animation time and fade out, then the container is told so the next one starts.
 */
public class AnimPopView extends FrameLayout {

    private final TextView msgTV;
    private OnAnimFinishListener listener;
    private UserInfoListener userInfoListener;
    private IMGiftBean giftBean;

    public AnimPopView(Context context) {
        super(context);
        msgTV = new TextView(context);
        addView(msgTV);
        msgTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfoListener == null || giftBean == null) return;
                UserBean userBean = new UserBean();
                userBean.setMemberid(giftBean.getMemberid());
                userBean.setNickname(giftBean.getNickname());
                userBean.setAvatar(giftBean.getAvatar());
                userInfoListener.onGetUserInfo(userBean);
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
        msgTV.setText(String.format(Locale.CHINA, "%s 送出 %s", giftBean.getNickname(), giftBean.getGiftBean().getName()));
    }

    public void startEnterAnimation() {
        animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).setStartDelay(Math.max(giftBean.getGiftBean().getAnimationtime(), 0)).setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onAnimationEnd(AnimPopView.this);
                            }
                        });
            }
        });
    }
}
