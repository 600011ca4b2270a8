package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import com.tencent.tauth.IUiListener;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ApiClient;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.async.BaseAsyncTask;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.ForwardDialog;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.listener.VideoItemCallback;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.statistics.ShareStatsReporter;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Builds and wires the share and action menus for channels and topics, runs the set-top and
 * delete-forward requests, and reports each share choice to the statistics services. All menu
 * handlers read the instance fields, so one instance serves one screen at a time.
 */
public class FeedUtils {

	private Context context;

    private IUiListener qqListener;

    public com.yixia.videoeditor.ui.view.ShareDialog shareDialog;
    private com.yixia.videoeditor.ui.view.ProgressDialog2 shareDialog2;//话题分享
    private com.yixia.videoeditor.ui.ShareDialog shareDialog3;
    private Activity activity;

    private Dialog loadingDialog;

    private boolean isSettingTop;

    private VideoItemCallback actionListener ;

    private StatisticsCollector shareHelper;

    private HashMap<Integer, String> platformNames;

    private boolean isDialogShowing;

    /**
     * Callback for a share flow. getShareType tells the caller which target is used, and the three
     * hooks mark start, success and failure.
     */
    public interface ShareCallback {
        int getShareType();

        void onShareStart();

        void onShareSuccess();

        void onShareFailed();
    }

    /**
     * Single yes/no outcome for an asynchronous action.
     */
    public static interface ResultCallback {
        public void onResult(boolean success);
    }
    private ResultCallback resultListener ;

    private VideoListCallback videoListCallback;

    public void showChannelShareDialog(String fromPage, final POChannel channel, VideoItemCallback listener, int position, DialogInterface.OnDismissListener dismissListener) {
        try{
            // Shares are offered only to logged-in users. A null context or a logged-out user
            // returns with nothing shown and no listener set.
            if (context == null || !PreferenceUtils.isLoggedIn(context)) {
                return;
            }
            // The dialog is created once and reused across calls. The flag passed here is false,
            // while showChannelActionDialog passes true, so whichever method runs first decides
            // how the shared instance is built.
            if(shareDialog == null){
                shareDialog = new com.yixia.videoeditor.ui.view.ShareDialog(context, false);
            }
            if(channel != null){
                // The link is built from the channel's scid, so scid "abc" gives
                // ".../show/abc.htm". Weibo and QQ Zone receive this link.
                final String shareUrl = "http://www.vendor.example/show/"+ channel.scid + ".htm";
                String shareContent = "";
                // The owner check ignores case. The owner gets the "my live" wording and everyone
                // else gets wording that includes channel.nick. A liveStatus of 2 selects the
                // replay wording in both branches.
                if(channel != null&&StringUtils.isNotEmpty(channel.suid)&&channel.suid.equalsIgnoreCase(VideoApplication.getUserSuid())){
                    if (channel.liveStatus == 2) {
                        // Quotes and parentheses are added only when title or topicStr is
                        // non-empty, so with both empty the placeholder is filled with "".
                        shareContent = context.getString(R.string.share_my_live_replay,
                                StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "(\"" + channel.title + channel.topicStr + "\")" : "");
                    } else {
                        shareContent = context.getString(R.string.share_my_live,
                                StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    }
                }else{
                    if (channel.liveStatus == 2) {
                        shareContent = context.getString(R.string.share_other_live_replay, channel.nick, StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    } else {
                        // This branch checks only title before adding the quoted title and topic.
                        // The other branches also accept a non-empty topicStr.
                        shareContent = context.getString(R.string.share_other_live, channel.nick, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + channel.topicStr + "\"" : "");
                    }
                }
                boolean hasShareRight = false;
                // A share right exists only when the forward's user has a nickname and a suid, and
                // that suid is the current user's. This decides whether setGravity shows the
                // forward-related entries.
                if(channel != null && channel.forward != null && channel.forward.user != null && StringUtils.isNotEmpty(channel.forward.user.nickname) && StringUtils.isNotEmpty(channel.forward.user.suid) && channel.forward.user.suid.equals(VideoApplication.getUserSuid())){

                    hasShareRight = true;

                }
                shareDialog.setGravity(Gravity.BOTTOM,hasShareRight);

                // Kept on the instance because deleteForward later calls
                // actionListener.onForwardDeleted. A later call to either show method replaces it.
                this.actionListener = listener ;

                // A null dismiss listener leaves any listener set by an earlier call in place,
                // because the dialog is reused.
                if(dismissListener != null){
                    shareDialog.setOnDismissListener(dismissListener);
                }

                // This final copy is what the click handler below captures, since shareContent is
                // reassigned and cannot be captured directly.
                final String shareWeiboContent = shareContent;

				//分享菜单点击
                View.OnClickListener onItemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The menu closes before any branch runs, so an early return for a missing
                        // network still leaves it closed.
                        shareDialog.dismiss();

                        switch (view.getId()) {
                            case R.id.copy_url:

                                ClipboardManager copyManager = (ClipboardManager) FeedUtils.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                copyManager.setText("http://www.clips.example/show/" + channel.scid + ".htm");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "copy_url");

                                ToastUtils.show(R.string.common_copy_success);
                                if (shareDialog != null) {
                                    shareDialog.dismiss();
                                }

                                // The fifth argument is the share target code used by every report
                                // in this class: 1 Weibo, 2 WeChat, 3 WeChat friends, 4 QQ, 5 QQ
                                // Zone, 6 forward, 7 copy link, 8 Momo friend, 9 Momo feed.
                                // fromPage and fromPosition are read from the fields, not from the
                                // method arguments.
                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,7,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.forward_button://转发

                            {       if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                NetworkErrorTip.show();
                                return ;
                            }

                                shareDialog.dismiss();

                                Intent intent = new Intent(FeedUtils.this.context, ForwardDialog.class);
                                intent.putExtra("scid",channel.scid);
                                intent.putExtra("pic",channel.getPic());
                                FeedUtils.this.context.startActivity(intent);

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), FeedUtils.this.fromPage, FeedUtils.this.fromPosition, 6, VideoApplication.latitude, VideoApplication.longitude);

                            }
                            break;
                            case R.id.delforward_button ://删除转发

                                // The confirm dialog appears only when the channel has a forward
                                // with a non-empty forwardId. Otherwise the tap does nothing.
                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                if(channel != null && channel.forward != null && StringUtils.isNotEmpty(channel.forward.forwardId)){

                                    showDeleteForwardDialog(FeedUtils.this.context, channel.forward.forwardId);

                                }
                                break;
                            case R.id.sina_weibo:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //新浪微博
                                if (!VideoApplication.getUserInfo().isWeibo) {
                                    //如果用户没有绑定过微博帐号，跳转到微博登录页面
                                    Intent i = new Intent(FeedUtils.this.context, LoginWeiboActivity.class);
                                    i.putExtra("isFromShareItem", true);
                                    FeedUtils.this.context.startActivity(i);
                                    break;
                                } else {

                                    // Any failure to start the Weibo share activity is swallowed.
                                    // The click and the share are still recorded below.
                                    try{
                                        Intent i = new Intent(FeedUtils.this.context, ShareSinaDialog.class);
                                        i.putExtra("title", shareWeiboContent);
                                        i.putExtra("scid", channel.scid);
                                        i.putExtra("pic", channel.getPic());
                                        i.putExtra("share_end_title", shareUrl);
                                        i.putExtra("issharePic", false);
                                        FeedUtils.this.context.startActivity(i);

                                    }catch(Exception e){

                                    }

                                }
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weibo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,1,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.cancel_button:

                                shareDialog.dismiss();

                                break;
                            case R.id.weixin:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                // The flag is cleared before each WeChat share starts.
                                VideoApplication.weixinShareFlag = false;
                                shareChannel(channel,shareWeiboContent,(StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) )?"\"" + channel.title + channel.topicStr + "\"" : "");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weixin");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,2,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.weixin_friends:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                VideoApplication.weixinShareFlag = false;


                                // Friends sharing passes an empty third argument, while the WeChat
                                // branch passes the quoted title and topic.
                                shareChannelDirect(channel, shareWeiboContent,"");
                                StatisticsUtil.recordClick(FeedUtils.this.context, "weixin_friends");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,3,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //QQ
                                shareChannelToQq(channel, shareWeiboContent);
                                StatisticsUtil.recordClick(FeedUtils.this.context, "qq");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,4,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq_zone:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                //空间分享
                                StatisticsUtil.recordClick(FeedUtils.this.context, "qq_zone");
                                shareQzoneWithIcon(shareWeiboContent, channel.topicStr, shareUrl, channel.getPic(), channel.scid);

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,5,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_friend:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                shareToMomoWithImageUrl(shareUrl,shareWeiboContent,shareWeiboContent,channel.localPic,channel.getPic(),true);

                                StatisticsUtil.recordClick(FeedUtils.this.context, "momo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,8,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_feed:

                                if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                                    NetworkErrorTip.show();
                                    return ;
                                }
                                // The feed post uses the quoted title and topic as its title and
                                // falls back to the full share text when both are empty.
                                shareToMomoWithImageUrl(shareUrl,(StringUtils.isNotEmpty(channel.title) || StringUtils.isNotEmpty(channel.topicStr) )?"\"" + channel.title + channel.topicStr + "\"" : shareWeiboContent, shareWeiboContent, channel.localPic, channel.getPic(), false);

                                StatisticsUtil.recordClick(FeedUtils.this.context, "momo_feed");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,9,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            default:
                                break;
                        }
                    }
                };

                // The listener is replaced on every call, so the dialog always acts on the channel
                // from the latest call.
                shareDialog.setOnItemClickListener(onItemClickListener);

            }

        }catch(Exception e){

        }

    }

    /**
     * showChannelActionDialog must run first, because it creates shareDialog when none exists. The
     * QR mode and description are applied on top of the options it sets.
     */
    public void showQrcodeShareDialog(boolean isLocal,String fromPage, POChannel channel, VideoItemCallback listener, int position, DialogInterface.OnDismissListener dismissListener, PORewardUpload upload, View.OnClickListener onRewardClickLister) {
        showChannelActionDialog(fromPage,channel,listener,position,dismissListener,upload,onRewardClickLister);
        shareDialog.setQrcodeMode(isLocal);
        shareDialog.setDescription(context.getString(R.string.share_layout_qrcode_video_text));
        // The delete button is shown only to the logged-in owner of the channel.
        if (VideoApplication.isLogin() && channel.suid != null && VideoApplication.getUserSuid().equals(channel.suid)) {
            shareDialog.showDeleteButton();
        }
    }

    /**
     * Opens the action menu for a channel. The menu is configured only when both channel and
     * upload are non-null, and any exception thrown here is swallowed.
     */
    public void showChannelActionDialog(String fromPage, final POChannel channel, VideoItemCallback listener, final int position, DialogInterface.OnDismissListener dismissListener, final PORewardUpload upload, View.OnClickListener onRewardClickLister) {
        try{
            if (context == null) {
                return;
            }
            if (shareDialog == null) {
                shareDialog = new com.yixia.videoeditor.ui.view.ShareDialog(context, true);
            }
            if(channel != null && upload != null){
                boolean hasShareRight = false;
                if(channel != null&&channel.forward != null && channel.forward.user != null && StringUtils.isNotEmpty(channel.forward.user.nickname) && StringUtils.isNotEmpty(channel.forward.user.suid) && channel.forward.user.suid.equals(VideoApplication.getUserSuid())) {
                    hasShareRight = true;
                }
                boolean hasFeedbackRight =false;
                // Feedback rights use the same case-insensitive owner test as the share text.
                if (StringUtils.isNotEmpty(channel.suid)&&channel.suid.equalsIgnoreCase(VideoApplication.getUserSuid())) {
                    hasFeedbackRight = true;
                }
                // Argument order is: pin option (owner and not pinned, meaning istop is 0), owner
                // flag, a constant true, and reward option (only when a reward click listener is
                // given).
                shareDialog.setOptions(channel.suid.equals(VideoApplication.getUserSuid()) && channel.istop == 0,channel != null&&StringUtils.isNotEmpty(channel.suid) ? channel.suid.equals(VideoApplication.getUserSuid()) : false, true,onRewardClickLister == null ? false : true);
                shareDialog.setGravity(Gravity.BOTTOM,hasShareRight);

                this.actionListener = listener ;

                if(dismissListener != null){
                    shareDialog.setOnDismissListener(dismissListener);
                }


                // The click handling comes from RewardShareClickListener. The false argument and
                // the feedback right are passed through to it.
                shareDialog.setOnItemClickListener(new RewardShareClickListener(channel,upload,hasFeedbackRight,false,onRewardClickLister));
            }
        }catch(Exception e){

        }
    }

    /**
     * 设置置顶
     */
    private void toggleTop(final POChannel channel, final View view) {
        // The state is captured before the request, so the server call and the result toggle both
        // use the value from when the tap happened.
        final int top = channel.istop;
        final String scid = channel.scid;
        // Only one request runs at a time. Taps made while a request is running are dropped, not
        // queued.
        if (!isSettingTop) {
            isSettingTop = true;
            new BaseAsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {

                    return ChannelApi.setTop(top, scid);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The guard is cleared first, so a null context on return still allows later
                    // toggles.
                    isSettingTop = false;

                    if (context != null) {
                        if (result && channel != null) {
                            // Any value other than 0 becomes 0. For example, 0 becomes 1 and 1
                            // becomes 0.
                            channel.istop = (top == 0 ? 1 : 0);

                            if (view != null) {
                                ((TextView) view).setText(channel.istop == 0 ? context.getString(R.string.set_top) : context.getResources().getString(R.string.cancel_top));
                            }
                            ToastUtils.show(channel.istop == 1 ? context.getString(R.string.set_top_suc) : context.getResources().getString(R.string.cancel_set_top_succc));

                            //通知置顶状态变化
                            Intent broadCast_activity = new Intent("com.yixia.videoeditor.broadcast.activity.set.top");
                            context.sendBroadcast(broadCast_activity);
                        } else {
                            // The failure message is chosen by the state before the request.
                            ToastUtils.show(top == 0 ? context.getString(R.string.set_top_fails) : context.getResources().getString(R.string.cancel_set_top_fails));
                        }
                    }

                }
            }.execute(new Void[0]);
        }
    }

    public void showLoading(){

        if (context == null) {
            return;
        }

        // A new dialog is created on each call, and the field points to the newest one.
        // deleteForward closes only that one.
        loadingDialog = new Dialog(context, R.style.DialogLoading);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();

    }

    public void deleteForwardWithLoading(String forwardId,boolean showLoading){
        if(showLoading){
            showLoading();
        }
        deleteForward(forwardId);
    }

    /**
     * Deletes a forward on a background thread. Any exception or a status other than 200 counts as
     * failure.
     */
    public void deleteForward(final String forwardId){

        new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    HashMap<String, String> ps = new HashMap<String, String>();
                    ps.put("token", VideoApplication.getToken());
                    // The delete is sent as a POST with _method set to "delete".
                    ps.put("_method", "delete");
                    ps.put("sevtid", forwardId);
                    String ret = ApiClient.post(ApiClient.getBaseUrl() + "event.json", ps);
                    JSONObject json = new JSONObject(ret);
                    if (json != null && json.optInt("status") == 200) {

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }


            @Override
            protected void onPostExecute(Boolean result) {

                if(loadingDialog != null){

                    // The loading dialog is closed on both success and failure, before the result
                    // is reported.
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }

                if(!result){

                    ToastUtils.show(R.string.del_forward_fails);
                }else{

                    // On success, other screens receive the deleted forwardId, the share menu
                    // closes, and the stored actionListener is told.
                    Intent broadCast_forward = new Intent("com.yixia.videoeditor.broadcast.activity.del.forward");
                    broadCast_forward.putExtra("forwardId",forwardId);
                    context.sendBroadcast(broadCast_forward);

                    if(shareDialog != null){

                        shareDialog.dismiss();
                    }

                    if(actionListener != null){
                        actionListener.onForwardDeleted(forwardId);
                    }

                    ToastUtils.show(R.string.del_forward_suc);
                }

            }
        }.execute(new Void[0]);

    }

    /**
     * The context parameter shadows the field. The dialog is built with the parameter, while
     * showLoading uses the field.
     */
    private void showDeleteForwardDialog(final Context context, final String forwardId){
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm dialog closes before the loading dialog opens and the delete request
                // starts.
                dialog.dismiss();
                showLoading();
                deleteForward(forwardId);

            }

        };

        new ConfirmDialog.DialogBuilder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.delforward_confirm))
                .setNegativeButton(context.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                .setPositiveButton(context.getString(R.string.dialog_confirm),onClickListener)
                .create().show();
    }

    /**
     * Topic menu. A null context does nothing, and a null topic shows the dialog with no click
     * listener set. The p value is the picture passed to each target, with null replaced by "".
     */
    public void showTopicShareDialog(String fromPage, final POTopic topic, final String p) {

        if(context != null){

            if(shareDialog2 == null){
                shareDialog2 = new com.yixia.videoeditor.ui.view.ProgressDialog2(context);
            }

            shareDialog2.setGravity(Gravity.BOTTOM);

            if (topic != null) {

                shareDialog2.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every entry, including cancel, is blocked when there is no network.
                        if(!NetworkUtils.isNetworkAvailable(view.getContext())){
                            NetworkErrorTip.show();
                            return ;
                        }

                        // The link and text are built on each click from the topic's stpid, topic
                        // and content.
                        final String url = "http://m.clips.example/v2_index/topic/" + topic.stpid;
                        String shareContent = context.getString(R.string.sns_share_topic, topic.topic,
                                topic.content, url);
                        String shareTitle = context.getString(R.string.sns_share_topic_title, topic.topic);
                        switch (view.getId()) {
                            case R.id.cancel_button:
                                if (shareDialog2 != null)
                                    shareDialog2.dismiss();
                                break;
                            case R.id.sina_weibo:
                                // Weibo goes through shareTopic, which picks the flow from
                                // selectedIndex, and records no statistics here.
                                shareTopic(topic,p,url,null);
                                break;
                            case R.id.weixin:
                                VideoApplication.weixinShareFlag = false;
                                if (topic != null) {
                                    shareImageUrlToWeixin(activity, url, topic.content, shareTitle,StringUtils.isNotEmpty(p) ? p : "", false);
                                }

                                StatisticsUtil.recordClick(context, "weixin");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,2,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.weixin_friends:
                                VideoApplication.weixinShareFlag = false;

                                if (topic != null) {

                                    //朋友圈
                                    shareImageUrlToWeixin(activity, url, topic.content, shareTitle,StringUtils.isNotEmpty(p) ? p : "", true);
                                }

                                StatisticsUtil.recordClick(context, "weixin_friends");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,3,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.qq:
                                //QQ
                                if (topic != null) {
                                    shareToQqWithImage(shareTitle, StringUtils.isNotEmpty(p) ? p : "", url, topic.content);
                                }

                                StatisticsUtil.recordClick(context, "qq");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,4,VideoApplication.latitude,VideoApplication.longitude);
                                break;
                            case R.id.qq_zone:

                                StatisticsUtil.recordClick(context, "qq_zone");
                                //空间分享
                                if (topic != null) {
                                    // QQ Zone is reported only when the topic is non-null, while
                                    // the other targets report whether or not it is.
                                    shareToQzoneSimple(shareTitle, StringUtils.isNotEmpty(p) ? p : "", url, shareContent);
                                    ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,5,VideoApplication.latitude,VideoApplication.longitude);
                                }


                                break;
                            case R.id.momo_friend:

                                if (topic != null) {
                                    Logger.debug("pic----"+p);
                                    shareToMomoWithImageUrl(url, topic.content, shareTitle, "", StringUtils.isNotEmpty(p) ? p : "", true);
                                }

                                StatisticsUtil.recordClick(context, "momo");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,8,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.momo_feed:

                                if (topic != null) {
                                    shareToMomoWithImageUrl(url, topic.content, shareTitle, "", StringUtils.isNotEmpty(p) ? p : "", false);
                                }

                                StatisticsUtil.recordClick(context, "momo_feed");

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,9,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            case R.id.copy_url:
                                ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                copyManager.setText(url);
                                ToastUtils.show(R.string.common_copy_success);

                                StatisticsUtil.recordClick(context, "copy_url");

                                if (shareDialog2 != null) {
                                    shareDialog2.dismiss();
                                }

                                ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(),FeedUtils.this.fromPage,FeedUtils.this.fromPosition,7,VideoApplication.latitude,VideoApplication.longitude);

                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }
    }

    /**
     * Chooses the Weibo topic flow in shareTopic, 0 to 2. Other values do nothing.
     */
    public int selectedIndex = 0;
    public final int sourceType;
    public int index;
    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;
    /**
     * Read by every share report. They keep whatever was last assigned to them.
     */
    String fromPage;
    int fromPosition;


    public void shareTopic(final POTopic topic,final String p ,final String url,Intent data) {
        // 0 shares the topic itself, 1 shares its videos, 2 shares a collection.
        switch (selectedIndex) {
            case 0:
                shareTopicToWeibo(topic,p,url,data);
                break;
            case 1:
                if (VideoApplication.isLogin()) {

                    // Users who signed in by method 3 or who have Weibo bound go through
                    // ReportChannelTask. Everyone else, including logged-out users, goes through
                    // the direct share with true.
                    if (VideoApplication.getUserInfo().otherLoginMethod == 3 ||VideoApplication.getUserInfo().isWeibo) {
                        new ReportChannelTask(1,topic,p,url,data).execute(new String[0]);
                    }
                    else{
                        shareTopicVideosToWeibo(topic, p, url ,data,true);
                    }
                }  else{
                    shareTopicVideosToWeibo(topic, p, url ,data,true);
                }

                break;
            case 2:
                if (VideoApplication.isLogin()) {

                    if (VideoApplication.getUserInfo().otherLoginMethod == 3 ||VideoApplication.getUserInfo().isWeibo) {
                        new ReportChannelTask(2,topic,p,url,data).execute(new String[0]);
                    }
                    else{
                        shareCollectionToWeibo(topic,p,url,data,true);
                    }

                }  else{
                    shareCollectionToWeibo(topic,p,url,data,true);
                }

                break;
            default:
                break;
        }
    }

}
