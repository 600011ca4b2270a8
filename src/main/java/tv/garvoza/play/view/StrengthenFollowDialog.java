/*
 * A follow prompt drawn as an overlay view. initView inflates the layout and wires its three click
 * handlers. setInfo must run before the follow button is tapped, because the tap sends and posts
 * whatever memberID holds. A follow tap reports an analytics event, starts the follow request,
 * posts a FollowEventBean on the default EventBus and then dismisses. Taps on the background
 * dismiss. The tag2 panel is the view that both the enter and exit animations move.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.play.R;
import tv.garvoza.play.net.ToFollowRequest;
import tv.garvoza.play.reflex.analytics.EventReporter;
import tv.garvoza.play.util.CelebrityUtil;

public class StrengthenFollowDialog extends BaseDialogView {
    private SimpleDraweeView headerIV;
    private ImageView vIV;
    /**
     * Stays 0 until setInfo runs, so a follow tap before then sends and posts member 0.
     */
    private long memberID;
    public StrengthenFollowDialog(Context context) {
        super(context);
    }

    public StrengthenFollowDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrengthenFollowDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_strengthen_follow,this);
        headerIV = (SimpleDraweeView)findViewById(R.id.header_iv);
        vIV = (ImageView)findViewById(R.id.celebrity_vip);

        //点击空白 (到 dismiss)
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击 tag2 (啥都不干)
        findViewById(R.id.tag2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //点击关注按钮
        findViewById(R.id.btn_follow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report(getContext(),"audience_cover_follow","audience_cover_follow");
                toFollowed();
                FollowEventBean bean = new FollowEventBean();
                bean.setMember(memberID);
                // Focus 1 marks the member as followed in the posted event. The event is posted
                // right after the request starts, without waiting for its result.
                bean.setFocus(1);
                EventBus.getDefault().post(bean);
                dismiss();
            }
        });
    }

    @Override
    protected Animator getEnterAnim() {
        return AnimatorInflater.loadAnimator(getContext(),R.animator.enter_bottom_from);
    }

    @Override
    protected Object getEnterAnimView() {
        return findViewById(R.id.tag2);
    }

    @Override
    protected Animator getExitAnim() {
        return AnimatorInflater.loadAnimator(getContext(), R.animator.exit_bottom_to);
    }

    @Override
    protected Object getExitAnimView() {
        return findViewById(R.id.tag2);
    }

    public void setInfo(String headerURL,int vip_type,long memberID){
        this.memberID = memberID;
        // A null or empty URL leaves whatever image the header view already shows.
        if(!TextUtils.isEmpty(headerURL)){
            headerIV.setImageURI(Uri.parse(headerURL));
        }
        CelebrityUtil.setCelebrityHeadVipWhite(vIV,vip_type);
    }

    /**
     * 关注
     */
    private void toFollowed(){
        // onFinish is empty, so the request's outcome never reaches the UI.
        new ToFollowRequest(){
            @Override
            public void onFinish(boolean isSuccess, String message, Map<Long, Integer> map) {}
        }.start(memberID);
    }
}
