/*
 * Shows a member's profile card as a fading overlay in a live room and runs actions on that
 * member: follow or unfollow, open the full profile, private chat, report, block or unblock, and
 * grant or revoke room-control rights. setUserBean is the entry point; it fills the card from the
 * UserBean and, when a LiveBean is given, fetches the room-member record. That record's callback
 * fills the counts, gender and follow state, and decides which host-only controls appear. Taps go
 * through onClick to private helpers, each of which starts a request and updates its label in the
 * callback. Block state is a static field shared by every instance, and roomMemberBean stays null
 * until the room-member request succeeds.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yizhibo.custom.LiveActionHelper;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.event.EventBusBean;
import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.base.util.AnimUtil;
import tv.garvoza.base.util.HierarchyBuilder;
import tv.garvoza.base.util.ImmersiveUtil;
import tv.garvoza.base.util.NumberFormatter;
import tv.garvoza.base.view.TipsDialog;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.base.view.dialog.ActionSheetDialog;
import tv.garvoza.base.view.dialog.OnItemClickListener;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.RoomMemberBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.net.CancelManagerRequset;
import tv.garvoza.play.net.CancleBlackRequest;
import tv.garvoza.play.net.FeedbackRequest;
import tv.garvoza.play.net.GetRoomMemberRequest;
import tv.garvoza.play.net.NoSpeakRequest;
import tv.garvoza.play.net.SetManagerRequset;
import tv.garvoza.play.net.ToFollowRequest;
import tv.garvoza.play.net.UnFollowRequest;
import tv.garvoza.play.reflex.analytics.EventReporter;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.bean.ChatMessageType;
import tv.garvoza.play.util.CelebrityUtil;
import tv.garvoza.play.util.Config;
import tv.garvoza.play.util.LivelUtil;

public class UserInfoView extends BaseDialogView implements View.OnClickListener {
    Context context;
    /**
     * Static, so the value written last by setBlack on any instance decides whether the next tap
     * in noSpeak blocks or unblocks.
     */
    private static int isBlack = 0;// 0 没黑，1 黑
    private SimpleDraweeView headerIV;
    private ImageView genderIV,btn_close,celebrity_vip;
    private LinearLayout approve_ll;
    private TextView nameTV, signatureTV, diamondTv, fansTv, followTv, levelTv,tv_privatechat,celebrity_type_name,userID;
    private TextView sendGoldTV;
    private TextView btn_setting;
    public View personInfoBtn, noSpeakLay;
    private TextView noSpeakTV;
    private Button followBtn;
    private UserInfoView infoView;
    private UserBean bean;
    /**
     * Room the card is shown in; may be null, in which case no room-member data is fetched and the
     * room-only controls stay as laid out.
     */
    private LiveBean liveBean;
    private ImageView reportBtn;
    public View to_chat_btn;
    /**
     * Set only when a request in getPhotoList succeeds; seeMemberInfo and noSpeak check it for
     * null before reading it.
     */
    private RoomMemberBean roomMemberBean;

    public UserInfoView(Context context) {
        super(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        infoView = this;
        // The layout is inflated into this view itself, so findView must run after this, and
        // initView and setListener need the fields that findView sets.
        LayoutInflater.from(context).inflate(R.layout.dialog_member_info, this);
        // Skips the lookups and listeners when the layout editor renders the view.
        if (!isInEditMode()) {
            findView();
            initView();
            setListener();
        }
    }

    private void findView() {
        userID=(TextView)findViewById(R.id.user_id);
        nameTV = (TextView) findViewById(R.id.name_tv);
        signatureTV = (TextView) findViewById(R.id.signature_tv);
        levelTv = (TextView) findViewById(R.id.level_tv);
        sendGoldTV=(TextView)findViewById(R.id.send_gold);
        this.fansTv = (TextView) findViewById(R.id.fans_tv);
        diamondTv = (TextView) findViewById(R.id.diamond_tv);
        followTv = (TextView) findViewById(R.id.follow_tv);
        genderIV = (ImageView) findViewById(R.id.gender_imv);
        followBtn = (Button) findViewById(R.id.follow_btn);
        personInfoBtn = findViewById(R.id.member_info_btn);
        noSpeakLay = findViewById(R.id.no_speak_lay);
        approve_ll=(LinearLayout)findViewById(R.id.approve_ll);
        this.noSpeakTV = (TextView) findViewById(R.id.no_speak_txt);//拉黑
        headerIV = (SimpleDraweeView) findViewById(R.id.header_iv); //头像
        reportBtn = (ImageView) findViewById(R.id.btn_play_report);//举报
        btn_setting = (TextView)findViewById(R.id.btn_setting);//设置场控
        to_chat_btn = findViewById(R.id.to_chat_btn);//私聊
        celebrity_type_name=(TextView)findViewById(R.id.celebrity_type_name);//认证：头衔
        celebrity_vip=(ImageView)findViewById(R.id.celebrity_vip);//v
        btn_close=(ImageView)findViewById(R.id.btn_close);//关闭
        tv_privatechat=(TextView)findViewById(R.id.tv_privatechat);//私聊
    }

    private void initView() {
        // The avatar hierarchy has to exist before setUserBean calls setImageURI on this view.
        headerIV.setHierarchy(new HierarchyBuilder().build(getResources()));//设置头像
    }

    private void setListener() {
        // Making the card clickable lets it consume its own taps, so only taps on the surrounding
        // area reach the dismiss listener set below.
        findViewById(R.id.content_layout).setClickable(true);
        followBtn.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        personInfoBtn.setOnClickListener(this);
        noSpeakLay.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        to_chat_btn.setOnClickListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animator getEnterAnim() {// 入场
        // Only an end value is given, so the animator starts from the target's current alpha and
        // fades to fully opaque over 400 ms; the target comes from getEnterAnimView.
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setPropertyName(View.ALPHA.getName());
        objectAnimator.setFloatValues(1.0f);
        objectAnimator.setDuration(400);
        return objectAnimator;
    }

    @Override
    protected Object getEnterAnimView() {//动画对象
        return this;
    }

    @Override
    protected Animator getExitAnim() {//出场
        // Mirrors the enter animation and fades the view from its current alpha to transparent
        // over 400 ms.
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setPropertyName(View.ALPHA.getName());
        objectAnimator.setFloatValues(0.0f);
        objectAnimator.setDuration(400);
        return objectAnimator;
    }

    @Override
    protected Object getExitAnimView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps reported with the root_view id are ignored.
        if (id == R.id.root_view) {
            return;
        }
        if (id == R.id.follow_btn) {//关注
            onFollowCLick();
        } else if (id == R.id.member_info_btn) {//获取个人资料
            seeMemberInfo();
            EventReporter.report(context, "audience_profile", "audience_profile");
        } else if (id == R.id.no_speak_lay) {
            noSpeak();
        } else if (id == R.id.btn_play_report) {//举报
            EventReporter.report(context, "audience_publishreport", "audience_publishreport");
            reportLive();
        } else if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.to_chat_btn) {
            EventReporter.report(context, "audience_rankmessage", "audience_rankmessage");
            // Chat opens when there is no room info, when the room's isblack flag is 0, or when it
            // is 1 but the shown member is not the room's anchor; for example, isblack 1 with the
            // anchor's own card shows the blacklist toast instead. Without a chat listener nothing
            // happens.
            if(chatListener != null && (liveBean == null || liveBean.getIsblack() == 0 || (liveBean.getIsblack() == 1 && liveBean.getMemberid() != bean.getMemberid()))){
                // An isfocus of 1 or 2 opens the chat as followed, and 0 or 3 as a stranger; the
                // chat user is set before the listener runs, and the tag carries the member id to
                // it.
                PrivateChatManager.setChatUser("" + bean.getMemberid(),
                        bean.getNickname(),
                        bean.getIsfocus() == 1 || bean.getIsfocus() == 2 ? ChatMessageType.FOLLOWED : ChatMessageType.STRANGER,
                        bean.getAvatar(),
                        bean.getYtypevt(),
                        bean.getLevel());
                v.setTag(bean.getMemberid());
                chatListener.onClick(v);
                dismiss();
            }else if(chatListener != null){
                ToastUtil.show(context, "你被主播列入黑名单");
            }
        } else if (id == R.id.btn_setting) {
            // A member without control is granted it at once, but revoking control goes through a
            // confirmation dialog first.
            if(roomMemberBean.getIscontrol() == 0){//未设置场控
                setManager();
                EventReporter.report(context, "publish_control", "publish_control");
            }else{//已设置场控
                showManagerHintDialog();
            }
        }
    }

    View.OnClickListener chatListener;

    public void setOnChatListener(View.OnClickListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setReportShow(boolean b) {
        if (b) {
            reportBtn.setVisibility(VISIBLE);
        } else {
            reportBtn.setVisibility(GONE);
        }
    }

    /**
     * 举报直播
     */
    private void reportLive() {
        // Opens an action sheet with four report reasons; the item index is mapped back to the
        // same label text, which is sent as the reason.
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setItems("不喜欢这个直播", "色情违规直播", "政治敏感直播", "直播诈骗垃圾信息");
        dialog.setCancelText("取消");
        dialog.setItemHeight(66);
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Dialog dialog, View view, int index) {
                // The sheet is dismissed and the success toast is shown before the request is
                // sent; an index outside 0 to 3 returns after the toast and sends nothing.
                dialog.dismiss();
                ToastUtil.show(context, "举报成功");
                String reason;
                switch (index) {
                    case 0:
                        reason = "不喜欢这个直播";
                        break;
                    case 1:
                        reason = "色情违规直播";
                        break;
                    case 2:
                        reason = "政治敏感直播";
                        break;
                    case 3:
                        reason = "直播诈骗垃圾信息";
                        break;
                    default:
                        return;
                }
                new FeedbackRequest().reportVideo(bean.getMemberid(), bean.getScid(), reason);
            }
        });
        Dialog dialog1 = dialog.create();
        // After the sheet closes, immersive mode is reapplied to the host window; this cast
        // requires the context to be an Activity.
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ImmersiveUtil.with(((Activity) context).getWindow()).apply();
            }
        });
        dialog1.show();
    }

    public void setUserBean(UserBean bean, LiveBean liveBean) {
        this.bean = bean;
        this.liveBean = liveBean;
        // A fixed locale keeps the id in plain digits, for example "ID:1001".
        userID.setText(String.format(Locale.CHINA, "ID:%d", bean.getMemberid()));
        nameTV.setText(bean.getNickname());
        // An empty description keeps the layout's default signature; getPhotoList may later
        // replace it with the room record's description.
        if (!TextUtils.isEmpty(bean.getDesc())) {
            signatureTV.setText(bean.getDesc());
        }

        // The follow button is hidden on the current user's own card or when follow buttons are
        // turned off in Config; the profile button then gets a different background.
        if (bean.getMemberid() == MemberBean.getInstance().getMemberid() || !Config.showFollowButton) {
            followBtn.setVisibility(View.GONE);
            personInfoBtn.setBackgroundResource(R.drawable.shape_btn_dialog_home);
        } else {
            followBtn.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            headerIV.setImageURI(Uri.parse(bean.getAvatar()));// 设置头像
        }
        MemberBean memberBean = MemberBean.getInstance();
        // The divider is hidden for the user's own card or when private chat is off in Config;
        // otherwise the chat button is made visible.
        if (memberBean == null || bean == null || bean.getMemberid() == memberBean.getMemberid() || !Config.showPrivateChat) {
            findViewById(R.id.line).setVisibility(GONE);
        } else {
            to_chat_btn.setVisibility(VISIBLE);

        }
        // Room-dependent state is resolved only when a room is known: the chat label's selection,
        // then the room-member fetch.
        if(liveBean != null){
            setChatView();
            getPhotoList();
        }
    }
    /**
     * 设置是否黑名单
     * 0否   1是
     */
    public void setBlack(int i) {
        // Any value other than 0 is treated as blocked, so isBlack is set to 1 and the label reads
        // as unblock.
        String name;
        if (i == 0) {//0否   1是
            isBlack = 0;
            name = "拉黑";
            getResources().getDrawable(R.drawable.no_speake_img);
        } else {
            isBlack = 1;
            name = "取消拉黑";
            getResources().getDrawable(R.drawable.no_speake_cancle_img);
        }
        noSpeakTV.setText(name);
    }

    /**
     * 设置回家模式
     */
    public void setGoHomeMode() {
        // Only shows the profile button, and only when Config allows it; it never hides it.
        if (Config.showSeeMemberButton) {//个人资料
            personInfoBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置禁言模式
     */
    public void setNoSpeakMode() {
        // Shows the block row; getPhotoList calls this only for users allowed to block.
        noSpeakLay.setVisibility(View.VISIBLE);
    }

    /**
     * 关注设置
     */
    private void setFollowButton(TextView textView, int focus) {
        // Focus 0 and 3 both show the follow label with the unfollowed background, 1 shows
        // followed, and 2 shows mutual follow. Any other value leaves drawable null, so neither
        // the text nor the background changes.
        String text = "";
        Drawable drawable = null;
        switch (focus) {
            case 0:
            case 3:
                text = "关注";
                drawable = textView.getContext().getResources().getDrawable(R.drawable.s_icon_attention_add);
                textView.setBackgroundResource(R.drawable.shape_live_other_member_attention_no);
                break;
            case 1:
                text = "已关注";
                drawable = textView.getContext().getResources().getDrawable(R.drawable.s_icon_followed);
                textView.setBackgroundResource(R.drawable.shape_btn_like_user_gray);
                break;
            case 2:
                text = "互相关注";
                drawable = textView.getContext().getResources().getDrawable(R.drawable.icon_attention_each);
                textView.setBackgroundResource(R.drawable.shape_btn_like_user_gray);
                break;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setText(text);
        }
    }

    /**
     * 查看个人资料
     */
    private void seeMemberInfo() {
        // Copies the shown fields into a new MemberBean and adds the sent gold coins, cast to int,
        // only once the room record has loaded; the card is dismissed even when no bean is set.
        if (this.bean != null) {
            MemberBean bean = new MemberBean();
            bean.setMemberid(this.bean.getMemberid());
            bean.setNickname(this.bean.getNickname());
            bean.setAvatar(this.bean.getAvatar());
            bean.setDesc(this.bean.getDesc());
            bean.setSex(this.bean.getSex());
            bean.setLevel(this.bean.getLevel());
            if (roomMemberBean != null) {
                bean.setSent_diamond((int) roomMemberBean.getSent_goldcoin());
            }
            new LiveActionHelper().openMemberInfo(context, bean);
        }
        dismiss();
    }

    private void noSpeak() {
        // Chooses the action from the shared isBlack flag. When the current user owns the room and
        // the target holds room control, blocking asks for confirmation first; other cases block
        // at once. Values other than 0 or 1 do nothing.
        switch (isBlack) {
            case 0:
                if(liveBean.getMemberid() == MemberBean.getInstance().getMemberid() && roomMemberBean != null && roomMemberBean.getIscontrol() == 1){
                    showHintDialog();
                }else{
                    noSpeakRequest();
                }
                break;
            case 1:
                EventReporter.report(context, "publish_blockcancle", "publish_blockcancle");
                cancelBlackRequest();
                break;
        }
    }

    private void onFollowCLick() {
        // The button is disabled until the follow or unfollow request calls back.
        followBtn.setClickable(false);
        FollowEventBean eventBean = new FollowEventBean();
        // Follow state moves 0 to 1 and 3 to 2 by following, and 1 to 0 and 2 to 3 by unfollowing.
        // The label is updated and a FollowEventBean is posted on EventBus before the server
        // answers; for example, tapping a mutual follow (2) unfollows and shows 3, and tapping
        // again follows and returns to 2.
        switch (bean.getIsfocus()) {
            case 0:
                toFollowed();
                bean.setIsfocus(1);
                setFollowButton(followBtn, bean.getIsfocus());
                eventBean.setMember(bean.getMemberid());
                eventBean.setFocus(1);
                EventBus.getDefault().post(eventBean);
                break;
            case 1:
                unFollowed();
                bean.setIsfocus(0);
                setFollowButton(followBtn, bean.getIsfocus());
                eventBean.setMember(bean.getMemberid());
                eventBean.setFocus(0);
                EventBus.getDefault().post(eventBean);
                break;
            case 2:
                unFollowed();
                bean.setIsfocus(3);
                setFollowButton(followBtn, bean.getIsfocus());
                eventBean.setMember(bean.getMemberid());
                eventBean.setFocus(3);
                EventBus.getDefault().post(eventBean);
                break;
            case 3:
                toFollowed();
                bean.setIsfocus(2);
                setFollowButton(followBtn, bean.getIsfocus());
                eventBean.setMember(bean.getMemberid());
                eventBean.setFocus(2);
                EventBus.getDefault().post(eventBean);
                break;
        }

    }

    private void getPhotoList() {
        // Loads the shown member's record in this room; every update below runs only on success,
        // and a failed request leaves the card as it was.
        GetRoomMemberRequest request = new GetRoomMemberRequest() {
            @Override
            public void onFinish(boolean success, String errorMessage, RoomMemberBean roomMemberBean) {
                if (success) {
                    UserInfoView.this.roomMemberBean = roomMemberBean;
                    LivelUtil.getLevelBac(roomMemberBean.getLevel(), levelTv, getContext());
                    sendGoldTV.setText(NumberFormatter.format(roomMemberBean.getSent_goldcoin()));//发钻
                    diamondTv.setText(NumberFormatter.format(roomMemberBean.getReceive_goldcoin()));//钻石
                    fansTv.setText(NumberFormatter.format(roomMemberBean.getFanstotal()));//粉丝
                    followTv.setText(NumberFormatter.format(roomMemberBean.getFocustotal()));//关注
                    CelebrityUtil.setCelebrityHeadVipWhite(celebrity_vip,roomMemberBean.getYtypevt());//v
                    CelebrityUtil.setCelebrityYtypevt(celebrity_type_name,roomMemberBean.getYtypevt(),"认证:",roomMemberBean.getYtypename(),approve_ll);//头衔
                    if (1 == roomMemberBean.getSex()) {//性别
                        genderIV.setImageResource(R.drawable.gender_boy_imv);
                    } else if (2 == roomMemberBean.getSex()) {
                        genderIV.setImageResource(R.drawable.gender_girl_imv);
                    } else {
                        genderIV.setImageResource(0);
                    }
                    if (!TextUtils.isEmpty(roomMemberBean.getDesc())) {
                        signatureTV.setText(roomMemberBean.getDesc());
                    }

                    // For someone else's card, the server's follow state replaces the one in bean,
                    // so later taps in onFollowCLick start from it.
                    if (MemberBean.getInstance().getMemberid() != UserInfoView.this.bean.getMemberid() && Config.showFollowButton) {
                        AnimUtil.animateVisibility(followBtn, false, 400);
                        bean.setIsfocus(roomMemberBean.getIsfocus());
                        setFollowButton(followBtn, roomMemberBean.getIsfocus());
                    }
                    // The room owner viewing anyone other than themselves gets the room-control
                    // button, labelled by the target's current control flag, and the block row.
                    if (liveBean.getMemberid() == MemberBean.getInstance().getMemberid()) {
                        if (liveBean.getMemberid() != UserInfoView.this.bean.getMemberid()) {
                            btn_setting.setVisibility(VISIBLE);
                            setNoSpeakMode();
                            if(roomMemberBean.getIscontrol() == 1){
                                btn_setting.setText("取消场控");
                            }else{
                                btn_setting.setText("设为场控");
                            }
                        }
                    } else if (liveBean.getIscontrol() == 1 && liveBean.getMemberid() != UserInfoView.this.bean.getMemberid()) {
                        if (UserInfoView.this.bean.getMemberid() != MemberBean.getInstance().getMemberid()) {
                            setNoSpeakMode();
                        }
                    }
                    // Syncs the block label, and with it the shared isBlack flag, to the server's
                    // value.
                    setBlack(roomMemberBean.getIsblack());
                }
            }
        };
        // Arguments are the shown member's id, then the room anchor's id.
        request.start(bean.getMemberid(), liveBean.getMemberid());
    }

    private void toFollowed() {
        // Uses a different analytics key when the followed member is the room's anchor.
        if(liveBean != null && liveBean.getMemberid() == bean.getMemberid()){
            EventReporter.report(context, "publish_follow", "publish_follow");
        }else{
            EventReporter.report(context, "audience_publishfollow", "audience_publishfollow");
        }
        ToFollowRequest request = new ToFollowRequest() {
            @Override
            public void onFinish(boolean b, String s, Map<Long, Integer> map) {
                // Whatever the result, the button is re-enabled and the counts are fetched again
                // so they reflect the server.
                followBtn.setClickable(true);
                getFansCount();
            }
        };
        request.start(bean.getMemberid());
    }

    private void unFollowed() {
        UnFollowRequest request = new UnFollowRequest() {
            @Override
            public void onFinish(boolean b, String s, Integer resCount) {
                followBtn.setClickable(true);
                getFansCount();
            }
        };
        request.start(bean.getMemberid());
    }

    /**
     * Fetches the room record again but updates only the fan and follow counts; without a room it
     * does nothing.
     */
    private void getFansCount() {
        if (liveBean == null) {
            return;
        }
        GetRoomMemberRequest request = new GetRoomMemberRequest() {
            @Override
            public void onFinish(boolean success, String errorMessage, RoomMemberBean roomMemberBean) {
                if (success) {
                    fansTv.setText(NumberFormatter.format(roomMemberBean.getFanstotal()));//粉丝
                    followTv.setText(NumberFormatter.format(roomMemberBean.getFocustotal()));//关注
                }
            }
        };
        request.start(bean.getMemberid(), liveBean.getMemberid());
    }

    /**
     * 拉黑
     */
    private void noSpeakRequest() {
        // On success the row switches to unblock; on failure it is set back to block and the
        // server's message is shown.
        NoSpeakRequest request = new NoSpeakRequest() {
            @Override
            public void onFinish(boolean success, String errorMessage, Map<Long, Integer> map) {
                super.onFinish(success, errorMessage, map);
                if (success) {
                    setBlack(1);
                } else {
                    setBlack(0);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Sends the shown member id, the anchor id string from getAnchorid and the room's scid.
        request.start(bean.getMemberid(), getAnchorid(), liveBean.getScid());
    }

    /**
     * 取消拉黑
     */
    private void cancelBlackRequest() {
        // Mirror of noSpeakRequest: success shows block again, failure keeps unblock and shows the
        // server's message.
        CancleBlackRequest request = new CancleBlackRequest() {
            @Override
            public void onFinish(boolean success, String errorMessage, Map<Long, Integer> map) {
                if (success) {//0否   1是
                    setBlack(0);
                } else {
                    setBlack(1);
                    ToastUtil.show(getContext(), errorMessage);
                }

            }
        };
        request.start(bean.getMemberid(), getAnchorid(), liveBean.getScid());
    }

    /**
     * EventBus handler run on the main thread; only event id 819 is handled, by re-evaluating the
     * chat label, and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean == null) {
            return;
        }
        switch (eventBusBean.getId()) {
            case 819:
                setChatView();
                break;
        }
    }

    private void setChatView() {
        if(liveBean != null){
            // Uses the same condition that makes onClick show the blacklist toast: the room's
            // isblack flag is 1 and the shown member is the anchor.
            if(liveBean.getIsblack() == 1 && liveBean.getMemberid() == bean.getMemberid()){
                tv_privatechat.setSelected(true);
            }else{
                tv_privatechat.setSelected(false);
            }
        }
    }
    private String getAnchorid(){
        // Empty when the current user is the anchor, otherwise the anchor id as decimal text; for
        // example, anchor 1001 viewed by member 2002 gives "1001".
        return liveBean.getMemberid() == MemberBean.getInstance().getMemberid() ? "" : liveBean.getMemberid()+"";
    }

    private void showHintDialog() {
        // Confirmation before blocking a member who holds room control: OK closes the dialog,
        // sends the block request and logs the action, and cancel only closes.
        TipsDialog dialog = new TipsDialog(context,R.style.tips_dialog_trans) {
            @Override
            public void setOKClickListener() {
                dismiss();
                noSpeakRequest();
                EventReporter.report(UserInfoView.this.context, "publish_block", "publish_block");
            }

            @Override
            public void setCancleClickListener() {
                dismiss();

            }
        };
        dialog.show();
        // The title is set after show.
        dialog.setTitle("是否拉黑该用户");
    }
    private void cancelManager(){
        CancelManagerRequset request = new CancelManagerRequset(){
            @Override
            public void onFinish(boolean success, String errorMessage, String s) {
                super.onFinish(success, errorMessage, s);
                // On success the local flag and label change to grant, so the next tap in onClick
                // calls setManager; the server's message is shown either way.
                if(success){
                    roomMemberBean.setIscontrol(0);
                    btn_setting.setText("设为场控");
                }
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        request.start(""+bean.getMemberid(), liveBean.getScid());
    }
    private void setManager(){
        SetManagerRequset request = new SetManagerRequset(){
            @Override
            public void onFinish(boolean success, String errorMessage, Map<Long, Integer> map) {
                super.onFinish(success, errorMessage, map);
                // On success the local flag becomes 1 and the label changes to revoke, so the next
                // tap goes through showManagerHintDialog.
                if(success){
                    roomMemberBean.setIscontrol(1);
                    btn_setting.setText("取消场控");
                }
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        request.start(""+bean.getMemberid(), liveBean.getScid());
    }
    private void showManagerHintDialog() {
        // OK logs the revocation, sends it and closes the dialog; cancel only closes, leaving
        // control in place.
        TipsDialog dialog = new TipsDialog(context,R.style.tips_dialog_trans) {
            @Override
            public void setOKClickListener() {
                EventReporter.report(UserInfoView.this.context, "publish_controlcancle", "publish_controlcancle");
                cancelManager();
                dismiss();
            }

            @Override
            public void setCancleClickListener() {
                dismiss();

            }
        };
        dialog.show();
        dialog.setTitle("是否取消TA的场控权限");
    }
}
