package com.yixia.videoeditor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import com.yixia.camera.util.CameraStringUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.ShareDialog;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.downloadVideo.DownloadVideoCallback;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.home.videolist.adapter.VideoItemCallback;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import java.util.ArrayList;

/**
 * 视频分享辅助工具
 */
public class FeedUtils {

	/**
	 * Reports the outcome of an action as a single success flag.
	 */
	public interface ResultCallback{
		public void onResult(boolean success);
	}
	
	
	/**
	 * Lets a caller follow one share from start to success or failure, and gives the share type it
	 * wants.
	 */
	public interface ShareCallback{
		public void onShareStart();
		public void onShareSuccess();
		public void onShareFailed();
		public int getShareType();
	}

	private Context context;
	public com.yixia.videoeditor.ui.view.ShareDialog shareDialog;
	public final int sourceType;
	private ShareDialog shareDialog3;
	private UriUtils shareHelper;

	private boolean isSettingTop;
	private VideoListCallback videoListCallback;

	public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;

	int fromPosition;

	String fromPage;

	public void showShareDialog(String shootBt, POChannel po, String customShareTopic,
			String rewardId, String url, boolean needVideoView) {
		PORewardUpload rewardUpload = null;
		try {
			// Nothing is shown when there is no context or its activity is no longer active, which
			// avoids opening a dialog on a finished screen.
			if (context != null	&& PreferenceUtils
					.isActivityActive(context)) {
				// 有悬赏id时从本地库读取对应的上传记录
				if (CameraStringUtils.isNotEmpty(rewardId)) {
					DbHelper helper = new DbHelper();
					Logger.debug("UploadSucDialog rewardid22=" + rewardId);
					rewardUpload = (PORewardUpload) helper.queryFirst(
							PORewardUpload.class,
							"rewardId", rewardId);
				}

				shareDialog3 = new ShareDialog(context, po,
						rewardUpload);
				shareDialog3.show(url, Gravity.BOTTOM, needVideoView);
				shareDialog3.setShareTopic(customShareTopic);
				if (po != null) {
					// A matching reward upload switches to the reward share listener; the plain
					// listener below is used only when no upload record exists.
					if (rewardUpload != null) {
						shareDialog3
						.setOnShareClickListener(new RewardShareClickListener(po, rewardUpload, true,true,null));
					} else {
						// Page link built from the video scid, for example scid "abc" gives
						// ".../show/abc.htm"; every target below shares this same link.
						final String poUrl = "http://www.share-site.example/show/"
								+ po.scid + ".htm";
						shareDialog3
						.setOnShareClickListener(new View.OnClickListener() {

							@Override
							public void onClick(
									View view) {
								try {
									// Every click checks the network first; with no connection an
									// error is shown and no target, stats or report runs.
									if (!NetworkUtils
											.isNetworkAvailable(view
													.getContext())) {
										NetworkErrorHandler
										.showNetworkError();
									} else {
										switch (view
												.getId()) {
										case R.id.cancel_button:
											shareDialog
											.dismiss();
											break;

										case R.id.video_cover: {
											Intent mIntent= new Intent(context, VideoDetailActivity1.class);
											mIntent.putExtra("scid", po.scid);
											context.startActivity(mIntent);
											break;
										}
										case R.id.sina_weibo: {
											// Without a bound Weibo account the user is sent to
											// the login screen and the share stops here; no stats
											// are reported for this click.
											if (!VideoApplication.getCurrentUser().isWeibo) {
												context.startActivity(new Intent(
														context,
														LoginWeiboActivity.class)
												.putExtra(
														"isFromShareItem",
														true));
												break;
											}

											// Builds the quoted text from title and topic: title
											// only gives "\"title \"", topic only gives
											// "\"topic\"", both give "\"titletopic\"", and neither
											// leaves the empty string.
											String content = "";
											if (StringUtils.isNotEmpty(po.title)
													&& StringUtils.isEmpty(po.topicStr)) {
												if (StringUtils.isNotEmpty(po.title)) {
													content = "\"" + po.title + " \"";
												} else {
													content = "";
												}
											} else if (StringUtils.isEmpty(po.title)
													&& StringUtils.isNotEmpty(po.topicStr)) {
												content = "\""
														+ (StringUtils.isNotEmpty(po.topicStr) ? po.topicStr
																+ "\"" : "");
											} else if (StringUtils.isNotEmpty(po.title)
													&& StringUtils.isNotEmpty(po.topicStr)) {
												content = (StringUtils.isNotEmpty(po.title) ? "\""
														+ po.title : "")
														+ (StringUtils.isNotEmpty(po.topicStr) ? po.topicStr
																+ "\"" : "");
											}
											String data;
											// When the topic contains the special-day marker
											// string, the dialog text replaces the normal template
											// entirely, so the built content is not used in that
											// case.
											if (po.topicStr
													.contains(context
															.getString(R.string.share_weibo_2016_day))) {
												data = context
														.getString(R.string.share_weibo_2016_day_dialog);
											} else {
												data = context.getString(
														R.string.share_weibo_dialog,
														!StringUtils
														.isNotEmpty(content) ? ""
																: content);
											}

											Intent intent = new Intent(
													context,
													ShareSinaDialog.class);
											intent.putExtra("title",
													data);
											intent.putExtra("scid",
													po.scid);
											intent
											.putExtra(
													"pic",
													po.getPic());
											// The same marker check must match the one above: the
											// special-day share gets an empty end title instead of
											// the link line, so the title and ending stay
											// consistent.
											if (po.topicStr
													.contains(context
															.getString(R.string.share_weibo_2016_day))) {
												intent.putExtra("share_end_title", "");

											} else {
												intent.putExtra(
														"share_end_title",
														context.getString(
																R.string.share_weibo_dialog_end,
																poUrl));
											}

											context.startActivity(intent);

											StatisticsUtil
											.trackShareClick(context,
													"weibo");
											StatisticsUtil
											.trackShareTarget(context,
													"weibo");

											// The fourth argument tells the reporter which target
											// was used: 1 Weibo, 2 WeChat, 3 WeChat moments, 4 QQ,
											// 5 QQ zone, 7 copy link, 8 Momo friend, 9 Momo feed.
											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 1,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;
										}
										case R.id.weixin:
											// Cleared before sharing so the WeChat flow is not
											// treated as a login.
											VideoApplication.isWeixinLogin = false;
											if (po != null) {
												// With neither topic nor title the generic WeChat
												// text is used as the description; otherwise title
												// and topic are joined inside quotes, with the
												// generic text as the title.
												if (!StringUtils.isNotEmpty(po.topicStr)
														&& !StringUtils.isNotEmpty(po.title)) {
													shareChannel(po, "",
															context.getString(R.string.share_weixin));
												} else {
													shareChannel(po,
															context.getString(R.string.share_weixin),
															"\"" + po.title + po.topicStr + "\"");
												}
											}
											StatisticsUtil
											.trackShareClick(context,
													"weixin");
											StatisticsUtil
											.trackShareTarget(context,
													"weixin");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 2,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.weixin_friends:
											VideoApplication.isWeixinLogin = false;
											if (po != null) {
												if (!StringUtils.isNotEmpty(po.topicStr)
														&& !StringUtils.isNotEmpty(po.title)) {
													shareChannelDirect(po, "",
															context.getString(R.string.share_weixin));
												} else {
													shareChannelDirect(po,
															context.getString(R.string.share_weixin),
															"\"" + po.title + po.topicStr + "\"");
												}
											}
											StatisticsUtil
											.trackShareClick(context,
													"weixin_friends");
											StatisticsUtil
											.trackShareTarget(context,
													"weixin_friends");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 3,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.qq:
											if (po != null) {
												shareToQQ(po,
														context.getString(R.string.sns_share_weixin,
																StringUtils.isNotEmpty(po.title) ? "\"" + po.title + "\"" : ""));
											}
											StatisticsUtil
											.trackShareClick(context,
													"qq");
											StatisticsUtil
											.trackShareTarget(context,
													"qq");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 4,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										// For QQ zone the stats are tracked before sharing, unlike
										// the other targets, which track after.
										case R.id.qq_zone:
											StatisticsUtil
											.trackShareClick(context,
													"qq_zone");
											StatisticsUtil
											.trackShareTarget(context,
													"qq_zone");
											if (po != null) {
												shareToQZone(context.getString(R.string.sns_share_weixin,
														StringUtils.isNotEmpty(po.title) ? "\"" + po.title + "\"" : ""),
														po.topicStr, poUrl, po.getPic(), po.scid);
											}

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 5,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										// Repeats the network check so this target stops even if
										// the state changed after the outer check.
										case R.id.momo_friend:
											if (!NetworkUtils
													.isNetworkAvailable(view
															.getContext())) {
												NetworkErrorHandler
												.showNetworkError();
												break;
											}

											Logger.debug("poChannel----"
													+ String.valueOf(po)
													+ ",poChannel.suid:"
													+ po.suid);
											if (StringUtils
													.isEmpty(po.topicStr)
													&& StringUtils
													.isEmpty(po.title)) {
												// The friend share passes an empty local picture and
												// true, while the feed share below passes the local
												// cover and false; only these two arguments differ.
												shareToMomoWithImageUrl(
														poUrl,
														context.getString(R.string.share_weixin),
														context.getString(R.string.share_weixin),
														"", po.getPic(),true);
											} else {
												shareToMomoWithImageUrl(
														poUrl,
														"\"" + po.title + po.topicStr + "\"",
														context.getString(R.string.share_weixin),
														"", po.getPic(),true);
											}
											StatisticsUtil
											.trackShareClick(context,
													"momo");
											StatisticsUtil
											.trackShareTarget(context,
													"momo");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 8,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										case R.id.momo_feed:
											if (!NetworkUtils
													.isNetworkAvailable(view
															.getContext())) {
												NetworkErrorHandler
												.showNetworkError();
												break;
											}
											if (!StringUtils
													.isNotEmpty(po.topicStr)
													&& !StringUtils
													.isNotEmpty(po.title)) {
												shareToMomoWithImageUrl(
														poUrl,
														context.getString(R.string.share_weixin),
														context.getString(R.string.share_weixin),
														po.localPic, po.getPic(),false);
											} else {
												shareToMomoWithImageUrl(
														poUrl,
														"\"" + po.title + po.topicStr + "\"",
														context.getString(R.string.share_weixin),
														po.localPic, po.getPic(),false);
											}
											StatisticsUtil
											.trackShareClick(context,
													"momo_feed");
											StatisticsUtil
											.trackShareTarget(context,
													"momo_feed");

											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 9,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										// Copies the same page link that the other targets share,
										// then closes this dialog, since no other app takes over
										// the screen.
										case R.id.copy_url:
											ClipboardManager clipBoard = (ClipboardManager) context
													.getSystemService(Context.CLIPBOARD_SERVICE);
											clipBoard
											.setText("http://www.share-site.example/show/"
													+ po.scid + ".htm");

											ToastUtils
											.showToast(R.string.common_copy_success);
											StatisticsUtil
											.trackShareClick(context,
													"copy_url");
											StatisticsUtil
											.trackShareTarget(context,
													"copy_url");

											shareDialog3.dismiss();
											ShareStatsReporter
											.getInstance(context)
											.reportShare(PreferenceUtils.getUserId(),
													fromPage,fromPosition, 7,VideoApplication.shareSource,VideoApplication.shareSourceId);
											break;

										// Only click stats are recorded here; nothing is shared
										// and no share report is sent.
										case R.id.qq_weibo:
											StatisticsUtil
											.trackShareClick(context,
													"qq_weibo");
											StatisticsUtil
											.trackShareTarget(context,
													"qq_weibo");
											break;

										default:
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Opens the feed share dialog, then changes its style and QR text; this order matters because
	 * shareDialog is set by showFeedShareDialog.
	 */
	public void showVideoShareDialog(boolean usePublishStyle, String shootButtonTitle, POChannel po,
			VideoItemCallback itemCallback, int position, DialogInterface.OnDismissListener dismissListener,
			View.OnClickListener clickListener, DownloadVideoCallback downloadCallback) {

		showFeedShareDialog(shootButtonTitle, po, itemCallback, position, dismissListener,
				clickListener, downloadCallback);
		shareDialog.setPublishStyle(usePublishStyle);
		shareDialog.setQrCodeText(context.getString(R.string.share_layout_qrcode_video_text));
		// Owner actions appear only for a logged-in user whose suid equals the video's suid; a
		// null po.suid never matches.
		if (VideoApplication.isLoggedIn()
				&& po.suid != null
				&& VideoApplication.getCurrentSuid().equals(po.suid)) {
			shareDialog.showOwnerActions();
		}
	}
}
