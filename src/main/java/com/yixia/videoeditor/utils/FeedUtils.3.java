package com.yixia.videoeditor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import com.tencent.tauth.IUiListener;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.RewardShareDialog;
import com.yixia.videoeditor.ui.stat.ShareStatsReporter;
import com.yixia.videoeditor.ui.stat.StatisticsUtil;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.ForwardDialog;
import com.yixia.videoeditor.ui.home.downloadVideo.DownloadVideoCallback;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.item.VideoItemCallback;
import com.yixia.videoeditor.ui.my.MyQRCodeActivity;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ShareDialog;
import java.util.ArrayList;

public class FeedUtils {

	String fromPage;
	int fromPosition ;
	private Context context;

	public final int sourceType;

	public ArrayList<FeedWeiBoShortUrl> shortUrls;

	// 分享弹窗
	public ShareDialog shareDialog;
	private RewardShareDialog shareDialog3;

	private boolean isDialogShowing;

	private VideoItemCallback actionListener;

	private IUiListener qqListener;

	private StatisticsCollector shareHelper;

	public interface ResultCallback {
		public abstract void onResult(boolean result);
	}

	public interface ShareCallback {
		public abstract int getShareType();
		public abstract void onShareStart();
		public abstract void onShareFailed();
		public abstract void onShareSuccess();
	}
	private VideoListCallback videoListCallback;

	public void showShareDialog(String suid, final POChannel channel, VideoItemCallback listener,int position,
								DialogInterface.OnDismissListener dismissListener) {
		showShareDialog(suid,channel,listener,position,dismissListener,null,null);
	}

	/**
	 * Builds the share dialog for a video and routes each menu click to its action.
	 * @param channel 频道视频
	 * @param actionListener
	 * @param dismissListener
	 * */
	public void showShareDialog(String suid, final POChannel channel, VideoItemCallback actionListener,int position,
								android.content.DialogInterface.OnDismissListener dismissListener,
								final View.OnClickListener reportAndTopVideoListener,final DownloadVideoCallback downloadVideoCallback) {
		if(null == context){
			return;
		}
		// The dialog is created once and reused, so every call replaces its options, title and
		// click listener. It is created even when the method returns next for a null channel.
		if (null == shareDialog) {
			shareDialog = new ShareDialog(context,true);
		}
		if (null == channel) {
			return;
		}
		// share url
		final String url = "http://www.shortvideo.example/show/" + channel.scid + ".htm";
		// if self is owner and the video is not pinned
		boolean ownerFlag = (null != channel && StringUtils.isNotEmpty(channel.suid) && StringUtils.isNotEmpty(VideoApplication.getCurrentSuid()) && channel.suid.equals(VideoApplication
				.getCurrentSuid()) && channel.istop == 0);
		// isMyForward is true only for a forward entry made by the current user, and it controls
		// the option shown just below.
		boolean isMyForward = (StringUtils.isNotEmpty(channel.type) && channel.type.equals("forward") && null != channel.forward && channel.forward.forwardIsMy)?true:false;
		boolean copyUrlFlag = true;
		// if self is owner
		boolean ownerDistroy = (null != channel && StringUtils.isNotEmpty(channel.suid) && StringUtils.isNotEmpty(VideoApplication.getCurrentSuid()))
				? channel.suid.equals(VideoApplication.getCurrentSuid()) : false;
		boolean hasReportListener = reportAndTopVideoListener != null;
		shareDialog.configureOptions(ownerFlag, ownerDistroy, copyUrlFlag, hasReportListener);
		shareDialog.setItemVisible(80, isMyForward);
		shareDialog.setTitle(context.getString(R.string.share_layout_qrcode_video_text));
		// Each call replaces the stored listener, so only the latest caller's listener is kept.
		this.actionListener = actionListener;
		// A null dismissListener leaves any listener set by an earlier call in place.
		if(dismissListener != null)
			shareDialog.setOnDismissListener(dismissListener);
		shareDialog.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.multi_grid:
						shareDialog.dismiss();
						break;
					case R.id.weixin:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						// The flag is cleared before each WeChat share starts. Both the weixin and
						// weixin_friends branches do this.
						VideoApplication.isShareFlag = false;
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							// Ownership here ignores case, while ownerFlag and ownerDistroy above
							// use a case-sensitive equals. The menu options and the share text can
							// therefore judge ownership differently.
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {	//自己分享自己
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									// Own video with text: the heading is the plain share string
									// and the body is the quoted title plus topic. For example,
									// title "A" and topic "#t" give "\"A#t\"". Other people's
									// videos use share_weixin_friend with the author's nick
									// instead.
									shareChannel(channel,context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"");
								}else{
									shareChannel(channel,"", context.getString(R.string.share_weixin));
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)){
									shareChannel(channel,"",context.getString(R.string.share_weixin_friend, channel.nick));
								}else{
									shareChannel(channel,context.getString(R.string.share_weixin_friend, channel.nick),"\"" + channel.title + channel.topicStr + "\"");
								}
							}
						}
						StatisticsUtil.onEvent(context, "weixin");
						// The integer passed to report() identifies the share target. 1 is Weibo,
						// 2 WeChat, 3 WeChat friends, 4 QQ, 5 Qzone, 6 forward, 7 copy link, 8
						// Momo friend, 9 Momo feed and 10 QR code. Keep these numbers stable when
						// adding targets.
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition , 2, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.weixin_friends:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						VideoApplication.isShareFlag = false;
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									shareChannelDirect(channel,context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"");
								}else{
									shareChannelDirect(channel, "", context.getString(R.string.share_weixin));
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)) {
									shareChannelDirect(channel,"", context.getString(R.string.share_weixin_friend, channel.nick));
								}else{
									shareChannelDirect(channel,context.getString(R.string.share_weixin_friend, channel.nick),"\"" + channel.title + channel.topicStr + "\"");
								}
							}
						}
						StatisticsUtil.onEvent(context, "weixin_friends");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition ,3, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.sina_weibo:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}

						String shareTitle = "";
						if(StringUtils.isNotEmpty(channel.title)) {
							shareTitle = channel.title;
						}
						String shareText = shareTitle + (StringUtils.isNotEmpty(channel.topicStr)?channel.topicStr:"");
						// Without a bound Weibo account the user is sent to log in and the branch
						// returns. No statistics are recorded in that case.
						if(!VideoApplication.getCurrentUser().isWeibo){
							context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem",true));
							return;
						}
						try {
							// When the topic contains the share_weibo_2016_day marker, the title
							// is replaced and the trailing link text is left empty below. Any
							// exception while building or starting the intent is swallowed, and
							// the statistics after the try still run.
							if(channel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))){
								shareTitle = context.getString(R.string.share_weibo_2016_day_dialog);
							}

							Intent intent = new Intent(context,ShareSinaDialog.class);
							intent.putExtra("title", shareTitle);
							intent.putExtra("scid", channel.scid);
							intent.putExtra("pic",channel.getPic());
							if(channel.topicStr.contains(context.getString(R.string.share_weibo_2016_day))){
								intent.putExtra("share_end_title","");
							}else{
								intent.putExtra("share_end_title",context.getString(R.string.share_weibo_videodetail_end,url));
							}
							intent.putExtra("locationText",StringUtils.isNotEmpty(channel.location_text)?channel.location_text:"");
							intent.putExtra("location",StringUtils.isNotEmpty(channel.location)?channel.location:"");
							context.startActivity(intent);
						} catch (Exception e) {
						}

						StatisticsUtil.onEvent(context, "weibo");
						ShareStatsReporter.getInstance(context).report( PreferenceUtils.getUserId(), fromPage, fromPosition , 1, VideoApplication.statSource,VideoApplication.statChannel);

						break;

					case R.id.qq:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								shareChannel(channel,context.getString(R.string.sns_share_weixin, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""));
							} else {
								shareChannel(channel,context.getString(R.string.sns_share_weixin2, channel.nick,StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""));
							}
						}
						StatisticsUtil.onEvent(context, "qq");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition , 4, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.qq_zone:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						StatisticsUtil.onEvent(context, "qq_zone");
						// A channel with an empty suid shares nothing, but the event and report
						// are still recorded.
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								// Qzone receives the page url, cover picture and scid alongside
								// the text, unlike the QQ branch, which passes only the text.
								shareQzoneWithIcon(context.getString(R.string.sns_share_weixin, StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""), channel.topicStr,url,
										channel.getPic(), channel.scid);
							} else {
								shareQzoneWithIcon(context.getString(R.string.sns_share_weixin2, channel.nick,StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title + "\"" : ""), channel.topicStr, url,
										channel.getPic(), channel.scid);
							}
						}
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  , 5, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.qq_weibo:
						shareDialog.dismiss();
						break;
					case R.id.momo_friend:
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									// The last argument is true for Momo friends and false for the
									// Momo feed branch below. When both title and topic are empty,
									// the heading string is reused as the body.
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin),"\"" + channel.title + channel.topicStr + "\"", channel.localPic,channel.getPic(), true);
								}else{
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin), context.getString(R.string.share_weixin), channel.localPic,channel.getPic(), true);
								}
							} else {
								if(StringUtils.isEmpty(channel.topicStr) && StringUtils.isEmpty(channel.title)){
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin_friend, channel.nick), context.getString(R.string.share_weixin_friend, channel.nick),channel.localPic, channel.getPic(),true);
								}else{
									shareToMomoWithImageUrl(url, context.getString(R.string.share_weixin_friend, channel.nick), "\"" + channel.title + channel.topicStr + "\"",channel.localPic, channel.getPic(),true);
								}
							}
						}
						StatisticsUtil.onEvent(context, "momo");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,8, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					case R.id.momo_feed:
						shareDialog.dismiss();
						if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
							if (channel.suid.equalsIgnoreCase(VideoApplication.getCurrentSuid())) {
								if(StringUtils.isNotEmpty(channel.topicStr) || StringUtils.isNotEmpty(channel.title)){
									shareToMomoWithImageUrl(url,context.getString(R.string.share_weixin), "\"" + channel.title + channel.topicStr + "\"", channel.localPic, channel.getPic(),false);
								}else{
									shareToMomoWithImageUrl(url,"",context.getString(R.string.share_weixin), channel.localPic, channel.getPic(),false);
								}
							} else {
								if(!StringUtils.isNotEmpty(channel.topicStr) && !StringUtils.isNotEmpty(channel.title)){
									shareToMomoWithImageUrl(url,"",context.getString(R.string.share_weixin_friend, channel.nick), channel.localPic, channel.getPic(), false);
								}else{
									shareToMomoWithImageUrl(url,context.getString(R.string.share_weixin_friend, channel.nick), "\"" + channel.title + channel.topicStr + "\"", channel.localPic,channel.getPic(), false);
								}
							}
						}
						StatisticsUtil.onEvent(context, "momo_feed");
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  , 9, VideoApplication.statSource,VideoApplication.statChannel);

						break;

					case R.id.delforward_button:						//删除转发
						shareDialog.dismiss();
						if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
							NetworkErrorHandler.handle();
							return;
						}
							// Deletion only goes ahead when the forward record carries a non-empty
							// id.
							if(channel!= null && channel.forward!=null && StringUtils.isNotEmpty(channel.forward.forwardId)){
								showDeleteForwardDialog(context, channel.forward.forwardId );
						}

						break;
					case R.id.forward_button:
						shareDialog.dismiss();
						// A user who is not logged in only sees the dialog close. No forward
						// screen opens and nothing is reported.
						if (PreferenceUtils.isLoggedIn(context)) {
							if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
								NetworkErrorHandler.handle();
								return;
							}
							shareDialog.dismiss();
							Intent intent = new Intent(context, ForwardDialog.class);
							intent.putExtra("scid", channel.scid);
							intent.putExtra("pic", channel.getPic());
							context.startActivity(intent);
							ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,6, VideoApplication.statSource,VideoApplication.statChannel);
						}
						break;
					case R.id.copy_url:
						shareDialog.dismiss();
						// This uses the android.text ClipboardManager, and the copied text is the
						// same show-page url built above.
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
				        cmb.setText(url);
				        ToastUtils.showToast(R.string.common_copy_success);
				        StatisticsUtil.onEvent(context, "copy_url");
				        shareDialog.dismiss();
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,7, VideoApplication.statSource,VideoApplication.statChannel);
						break;

					case R.id.qrcode:
						shareDialog.dismiss();
						Intent intent = new Intent(context, MyQRCodeActivity.class);
						intent.putExtra("channel", channel);
						context.startActivity(intent);
						ShareStatsReporter.getInstance(context).report(PreferenceUtils.getUserId(), fromPage, fromPosition  ,10, VideoApplication.statSource,VideoApplication.statChannel);
						break;
					// Report and delete share one handler. The caller's listener tells them apart
					// by the clicked view id.
					case R.id.report_video:
					case R.id.delete_button:
						shareDialog.dismiss();
						if(reportAndTopVideoListener!=null){
							Logger.d("MM", "reportAndTopVideoListener!=null");
							reportAndTopVideoListener.onClick(v);
						}else{
							Logger.d("MM", "reportAndTopVideoListener==null");
						}
						break;
					case R.id.top_video:
						shareDialog.dismiss();
						// Pinning is handled by toggleTop, which receives the clicked view.
						toggleTop(channel, v);
						break;
					case R.id.home_video:
						shareDialog.dismiss();
						if(reportAndTopVideoListener!=null){
							reportAndTopVideoListener.onClick(v);
						}
						break;
					case R.id.downloadVideo:
						// The dialog stays open unless the video has an scid and a play url and
						// the caller supplied a download callback.
						if(null != channel && StringUtils.isNotEmpty(channel.scid) && StringUtils.isNotEmpty(channel.getVideoPlayUrl()) && downloadVideoCallback != null) {
							shareDialog.dismiss();
							downloadVideoCallback.startDownload();
						}
						break;
					case R.id.cancel_button:
						shareDialog.dismiss();
						break;
				}
			}
		});
	}
}
