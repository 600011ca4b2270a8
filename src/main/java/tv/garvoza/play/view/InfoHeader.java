/*
 * Header for the live host: avatar, a status line, the viewer count, a live-state dot and a follow
 * button. init inflates the layout and wires the follow button. A click starts a follow request
 * for memberId, posts a FollowEventBean with focus 1 on the default EventBus, and reports an
 * analytics event. setMemberId must run before the button is usable; otherwise memberId is still
 * 0. The status line and the count line each have a single text view, so the last setter called
 * decides what is shown.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.base.util.NumberFormatter;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.net.ToFollowRequest;
import tv.garvoza.play.reflex.analytics.EventReporter;
import tv.garvoza.play.util.CelebrityUtil;
import tv.garvoza.play.util.Config;

public class InfoHeader extends RelativeLayout {
    private static final int SET_TITLE = 17;

    private SimpleDraweeView headerIV;
    private TextView nameTV;
    private TextView numberTV;
    /**
     * Target of both the follow request and the posted event. It stays 0 until setMemberId is
     * called.
     */
    private long memberId;
    private Button followBtn;
    private ImageView celebrity_vip;
    private View directView;

    public InfoHeader(Context context) {
        super(context);
        init(context);
    }

    public InfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_info_header, this);
        headerIV = findViewById(R.id.header_iv);
        nameTV = findViewById(R.id.name_tv);
        numberTV = findViewById(R.id.number_tv);
        followBtn = findViewById(R.id.follow_btn);
        celebrity_vip=findViewById(R.id.celebrity_vip);
        directView=findViewById(R.id.view_direct_type);
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted right after the request starts, without waiting for its
                // result.
                toFollowed();
                FollowEventBean bean = new FollowEventBean();
                bean.setMember(memberId);
                bean.setFocus(1);
                EventBus.getDefault().post(bean);
                EventReporter.report(getContext(),"audience_follow","audience_follow");
            }
        });
    }

    /**
     * Type 0 shows a red dot and type 1 a green one; type 2 hides the dot and its background
     * circle. Any other value shows both views and keeps whatever background the dot already had.
     */
    public void setDirectType(int type){
        directView.setVisibility(View.VISIBLE);
        findViewById(R.id.bg_direct_circle).setVisibility(VISIBLE);
        switch (type){
            case 0:
                directView.setBackgroundResource(R.drawable.icon_circle_red);
                break;
            case 1:
                directView.setBackgroundResource(R.drawable.icon_circle_green);
                break;
            case 2:
                directView.setVisibility(View.GONE);
                findViewById(R.id.bg_direct_circle).setVisibility(GONE);
                break;
        }
    }

    public void setAvatar(final String avatar, final boolean isCertification) {
        // A null or empty URL leaves the previously set image in place.
        if (!TextUtils.isEmpty(avatar)) {
            headerIV.setImageURI(Uri.parse(avatar));
        }
    }

    public void setCelebrityVip(int vip) {
        CelebrityUtil.setCelebrityHeadVip(celebrity_vip,vip);
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setStatusInfo(String statusInfo) {
        nameTV.setText(statusInfo);
    }

    public void setMaxOnline(long maxOnline) {
        // This shares numberTV with both setOnline overloads, so the text ends with "观看" or "人"
        // depending on which was called last.
        numberTV.setText(String.format("%s 观看", NumberFormatter.format(maxOnline)));
    }

    public void setOnline(int online) {
        numberTV.setText(String.format("%s 人", NumberFormatter.format(online)));
    }
    private long highest;
    public void setOnline(final int maxOnline, final int online) {
        // highest only rises. After maxOnline 500 and then 300 it stays 500.
        if(maxOnline>highest){
            highest=maxOnline;
        }
        numberTV.setText(String.format("%s 人", NumberFormatter.format(online)));
    }

    public void showFollowBtn(boolean isShow) {
        // The button shows only when the caller asks for it and the global Config flag allows it.
        followBtn.setVisibility(isShow && Config.showFollowButton ? VISIBLE : GONE);
    }

    public void setBackgroundForHorizontalScreen() {
    }

    private String tagMsg;

    public void setTagMsg(String tagMsg) {
        this.tagMsg = tagMsg;
    }

    /**
     * Only a failed request is reported to the user, as a toast carrying the server message;
     * success shows nothing.
     */
    private void toFollowed() {
        new ToFollowRequest() {
            @Override
            public void onFinish(boolean isSuccess, String msg, Map<Long, Integer> ftMap) {
                if (!isSuccess) {
                    ToastUtil.show(getContext(), msg);
                }
            }
        }.start(memberId);
    }
}
