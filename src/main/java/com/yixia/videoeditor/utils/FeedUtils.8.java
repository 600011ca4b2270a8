package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ApiClient;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.ShareDialog;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.home.ForwardDialog;
import com.yixia.videoeditor.ui.home.downloadVideo.DownloadVideoCallback;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.my.MyQRCodeActivity;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ProgressDialog2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedUtils {

	public interface ShareCallback {
		public void onShareStart();

		public void onShareSuccess();

		public void onShareFailed();

		public int getShareType();
	}

	public interface ResultCallback {
		public void onResult(boolean success);
	}

	private VideoListCallback videoListCallback;
	private ShareDialog shareDialog3;
	private ProgressDialog2 shareDialog2;

	private UriUtils shareHelper;
	private Activity activity;
	private Context context;
	private ResultCallback resultListener;

	private IUiListener qqListener;

	private boolean isDialogShowing;

	String fromPage;
	int fromPosition;

	public final int pageType;

	public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;


	public void reportShare(final String token, final String scid,
			final int type, final int status) {
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("token", token);
		requestParams.put("scid", scid);
		
		Logger.log("FeedUtils shareReport scid = " + scid);

		requestParams.put("type", type);
		requestParams.put("status", status);
		requestParams.put("version",
				AppInfoUtils.getVersionName(VideoApplication.getAppContext()));
		requestParams.put("os",
				VideoApplication.getInstance().getString(R.string.os));

		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				return sendRequest(params);
			}

			@Override
			protected void onPostExecute(String resultString) {
				handleResponse(resultString);
			}

			protected void handleResponse(String resultString) {
				if (ResponseUtils.isSuccess(resultString)) {
				}
			}

			protected String sendRequest(Void... params) {
				String resultString = ApiClient.post(ApiClient.getBaseUrl()+ "share_report.json", requestParams);
				return resultString;
			}
		}.execute();
	}


	/**
	 * Crops to the largest top-left square of the bitmap, whose side is the shorter of width and
	 * height, and returns it as JPEG bytes at quality 100. For example, a 720x1280 bitmap gives a
	 * 720x720 image taken from rows 0 to 719. When recycleOld is true the caller's bitmap can no
	 * longer be drawn after this returns.
	 */
	public static byte[] cropToSquareJpeg(Bitmap bitmap, boolean recycleOld) {
		int width, height;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		} else {
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}

		// RGB_565 has no alpha channel, so any transparent pixels in the source come out opaque in
		// the JPEG.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(output);

		while (true) {
			// The same rect serves as source and destination, so the square is copied from the
			// origin at one-to-one scale with no scaling.
			final Rect rect = new Rect(0, 0, width, height);
			canvas.drawBitmap(bitmap, rect, rect, null);

			// The source is recycled as soon as it has been drawn, before compression, because
			// only the output bitmap is needed from here on.
			if (recycleOld) {
				bitmap.recycle();
			}

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			output.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// The output bitmap is recycled here on every pass, so a second pass through the loop
			// would draw into a recycled bitmap.
			output.recycle();

			final byte[] result = baos.toByteArray();
			// The loop only goes round again if closing the byte stream throws. On the normal path
			// the first pass returns.
			try {
				baos.close();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				width = bitmap.getHeight();
				height = bitmap.getHeight();
			}
		}
	}

	/**
	 * Builds the per-feed share menu once and then reuses it. Only the first call's channel, view,
	 * delete listener and report listener are kept in the VideoListCallback. Later calls only
	 * rebind the item click handler, which captures the channel passed in now. Returns without
	 * doing anything when the context or the channel is null.
	 */
	public void showShareMenu(final POChannel channel, View view,
			View.OnClickListener deleteClickListener,
			View.OnClickListener reportClickListener,
			final DownloadVideoCallback downloadCallback) {
		if (context == null || channel == null
				)
			return;
		if (videoListCallback == null) {
			videoListCallback = new VideoListCallback(context, channel, view);
			videoListCallback.setDeleteClickListener(deleteClickListener);
			videoListCallback.setReportClickListener(reportClickListener);
		}
		// The download button is hidden when this call has no download callback. Nothing in this
		// method shows it again for a later call that does pass one.
		if (downloadCallback == null) {
			videoListCallback.hideDownloadButton();
		}
		// The link is the share host plus the scid plus ".htm". The copy_url branch builds the
		// same string on its own, so a change to the format must be made in both places.
		final StringBuilder shareUrlBuilder = new StringBuilder(
				"http://www.share-host.example/show/");
		shareUrlBuilder.append(channel.scid).append(".htm");
		final String shareUrl = shareUrlBuilder.toString();

		// True only when the forward's user has a nickname and the forward's suid equals the
		// current user's suid. It is not read anywhere in this method.
		boolean isForwardChannel = false;
		if (channel.forward != null && channel.forward.user != null
				&& StringUtils.isNotEmpty(channel.forward.user.nickname)) {
			if (StringUtils.isNotEmpty(channel.forward.user.suid)
					&& channel.forward.user.suid.equals(VideoApplication
					.getCurrentSuid())) {
				isForwardChannel = true;
			}
		}
		// 80 is the value of Gravity.BOTTOM, so the menu opens at the bottom edge.
		videoListCallback.showAtGravity(80);
		videoListCallback.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Intent intent;
				switch (view.getId()) {
				// Forwarding needs a logged-in user. When checkLogin fails nothing is reported.
				// When the network check fails the handler returns before the stats report.
				case R.id.miaopai:
					if (PreferenceUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						intent = new Intent(context,
								ForwardDialog.class);
						intent.putExtra("scid", channel.scid);
						intent.putExtra("pic", channel.getPic());
						context.startActivity(intent);

						// The numeric argument marks the share target in the stats report. In this
						// menu the values are weibo 1, weixin 2, weixin_friend 3, qq 4, qq_zone 5,
						// forward 6, copy_url 7, momo friend 8, momo feed 9 and qrcode 10.
						ShareStatsReporter
								.getInstance(context)
								.report(PreferenceUtils.getToken(),
										fromPage,
										fromPosition,
										6,
										VideoApplication.statsPage,
										VideoApplication.statsSource);

					}
					break;
				// The flag is cleared before every WeChat share, in both this case and
				// weixin_friend.
				case R.id.weixin:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					VideoApplication.weixinShareFlag = false;

					// The wording depends on whether the current user owns the video: the self
					// string for the owner, and the friend string formatted with the owner's nick
					// otherwise. A channel with an empty suid is not shared, but the stats are
					// still reported.
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							// When both the title and the topic are empty, the first text argument
							// is empty and the second carries the stock phrase. Otherwise the two
							// are swapped and the second argument is the quoted title followed by
							// the topic.
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannel(channel, "", context
										.getString(R.string.share_weixin));
							else
								shareChannel(
										channel,
										context.getString(R.string.share_weixin),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannel(channel, "", context.getString(
										R.string.share_weixin_friend,
										channel.nick));
							else
								shareChannel(
										channel,
										context.getString(
												R.string.share_weixin_friend,
												channel.nick), "\""
												+ channel.title
												+ channel.topicStr + "\"");
						}
					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							2,
							VideoApplication.statsPage, VideoApplication.statsSource);
					StatisticsUtil.onShareEvent(context, "weixin");
					break;
				case R.id.weixin_friend:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					VideoApplication.weixinShareFlag = false;
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannelDirect(channel, "", context
										.getString(R.string.share_weixin));
							else
								shareChannelDirect(
										channel,
										context.getString(R.string.share_weixin),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title))
								shareChannelDirect(channel, "", context
										.getString(R.string.share_weixin_friend,
												channel.nick));
							else
								shareChannelDirect(channel,
										context
												.getString(
														R.string.share_weixin_friend,
														channel.nick),
										"\"" + channel.title
												+ channel.topicStr + "\"");
						}
					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							3,
							VideoApplication.statsPage, VideoApplication.statsSource);
					StatisticsUtil.onShareEvent(context, "weixin_friends");
					break;

				case R.id.weibo:
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					// Builds the quoted lead-in for the Weibo text. A title alone gives "title ",;
					// a topic alone gives "topic",; both give "titletopic",. When both are empty
					// the lead-in stays "".
					String title = "";
					if (StringUtils.isNotEmpty(channel.title) && StringUtils.isEmpty(channel.topicStr)) {
						if (StringUtils.isNotEmpty(channel.title)) {
							title = "\"" + channel.title + " \",";
						}
					} else if (StringUtils.isEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
						title = "\"" + (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr
								+ "\"," : "");
					} else if (StringUtils.isNotEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
						title = (StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title : "" )
								+ (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr + "\"," : "");
					}
					// Users without a Weibo binding are sent to log in. The break skips the stats
					// calls, so an unbound tap is not counted.
					if (!VideoApplication.getCurrentUser().isWeibo) {
						context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareItem",true));
						break;
					} else {
						// Any exception while building or starting the dialog is swallowed, and
						// the stats below are still reported.
						try {
							if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
								if (channel.suid.equalsIgnoreCase(VideoApplication
										.getCurrentSuid())) {
									String shareTitle = context.getString(R.string.share_weibo_dialog, !StringUtils.isNotEmpty(title) ? "" : title);
									intent = new Intent(context, ShareSinaDialog.class);
									intent.putExtra("title", shareTitle);
									intent.putExtra("scid", channel.scid);
									intent.putExtra("pic", channel.getPic());
									intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
									intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text) ? channel.location_text : "");
									intent.putExtra("location", StringUtils.isNotEmpty(channel.location) ? channel.location : "");
								} else {
									String shareTitle = context.getString(R.string.share_else_weibo_dialog, channel.nick, !StringUtils.isNotEmpty(title) ? "" : title);
									intent = new Intent(context, ShareSinaDialog.class);
									intent.putExtra("title", shareTitle);
									intent.putExtra("scid", channel.scid);
									intent.putExtra("pic", channel.getPic());
									intent.putExtra("share_end_title", context.getString(R.string.share_weibo_dialog_end, shareUrl));
									intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text) ? channel.location_text : "");
									intent.putExtra("location", StringUtils.isNotEmpty(channel.location) ? channel.location : "");
								}
								context.startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
					StatisticsUtil.onShareEvent(context, "weibo");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							1,
							VideoApplication.statsPage, VideoApplication.statsSource);
					break;


				// Unlike most cases, the qq_zone analytics event is sent before the ownership
				// check, so it fires even when nothing is shared.
				case R.id.qq_zone:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					StatisticsUtil.onShareEvent(context, "qq_zone");
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							shareQzoneWithIcon(
									context.getString(R.string.sns_share_weixin,
											StringUtils.isNotEmpty(channel.title) ?
													("\"" + channel.title + "\"") : ""),
									channel.topicStr,
									shareUrl, channel.getPic(), channel.scid);
						} else {
							shareQzoneWithIcon(
									context.getString(R.string.sns_share_weixin2,
											channel.nick, StringUtils.isNotEmpty(channel.title) ?
													("\"" + channel.title + "\"") : ""),
									channel.topicStr, shareUrl, channel.getPic(), channel.scid);
						}

					}
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							5,
							VideoApplication.statsPage, VideoApplication.statsSource);

				}
				break;
				case R.id.momo_friend:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if(!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										context.getString(R.string.share_weixin),
										channel.localPic, channel.getPic(), true);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), true);
							}
						} else {
							// This branch uses isEmpty, while the owner branch uses !isNotEmpty
							// for the same check.
							if (StringUtils.isEmpty(channel.topicStr)
									&& StringUtils.isEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										channel.localPic, channel.getPic(), true);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), true);
							}
						}
					}
					StatisticsUtil.onShareEvent(context, "momo");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							8,
							VideoApplication.statsPage, VideoApplication.statsSource);
				}
				break;
				// momo_feed has no network check of its own. The last argument, false, marks a
				// feed post; true in momo_friend marks a friend share.
				case R.id.momo_feed:
				{
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							if(!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										"",
										context.getString(R.string.share_weixin),
										channel.localPic, channel.getPic(), false);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), false);
							}
						} else {
							if (!StringUtils.isNotEmpty(channel.topicStr)
									&& !StringUtils.isNotEmpty(channel.title)) {
								shareToMomoWithImageUrl(shareUrl,
										"",
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										channel.localPic, channel.getPic(), false);
							} else {
								shareToMomoWithImageUrl(shareUrl,
										context.getString(R.string.share_weixin_friend,
												channel.nick),
										"\"" + channel.title + channel.topicStr + "\"",
										channel.localPic, channel.getPic(), false);
							}
						}

					}
					StatisticsUtil.onShareEvent(context, "momo_feed");
					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							9,
							VideoApplication.statsPage, VideoApplication.statsSource);
				}
				break;
				case R.id.qq_friend:
				{
					if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
						NetworkErrorHandler.showNetworkError();
						return;
					}
					if (channel != null && StringUtils.isNotEmpty(channel.suid)) {
						if (channel.suid.equalsIgnoreCase(VideoApplication
								.getCurrentSuid())) {
							shareChannelToQq(channel, context.getString(R.string.sns_share_weixin,
									StringUtils.isNotEmpty(channel.title) ? ("\"" + channel.title + "\"") : ""));
						} else {
							shareChannelToQq(
									channel,
									context.getString(R.string.sns_share_weixin2,
											channel.nick, StringUtils.isNotEmpty(channel.title) ? ("\"" + channel.title + "\"") : ""));
						}
					}


					ShareStatsReporter.getInstance(context).report(
							PreferenceUtils.getToken(),
							fromPage,
							fromPosition,
							4,
							VideoApplication.statsPage, VideoApplication.statsSource);

					StatisticsUtil.onShareEvent(context, "qq");
				}
				break;
				case R.id.copy_url:
					// This is the older android.text.ClipboardManager, which takes plain text
					// through setText.
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText("http://www.share-host.example/show/" + channel.scid + ".htm");
					ToastUtils.showToast(R.string.common_copy_success);
					StatisticsUtil.onShareEvent(context, "copy_url");
					ShareStatsReporter
							.getInstance(context)
							.report(PreferenceUtils.getToken(),
									fromPage,
									fromPosition,
									7,
									VideoApplication.statsPage,
									VideoApplication.statsSource);
					break;
				// The whole channel is passed as an extra, so POChannel must be storable in an
				// Intent.
				case R.id.qrcode:
					intent = new Intent(context, MyQRCodeActivity.class);
					intent.putExtra("channel", channel);
					context.startActivity(intent);
					ShareStatsReporter
							.getInstance(context)
							.report(PreferenceUtils.getToken(),
									fromPage,
									fromPosition,
									10,
									VideoApplication.statsPage,
									VideoApplication.statsSource);
					break;
				// Only a channel with a forward that has a non-empty forwardId can be deleted.
				// Otherwise the tap does nothing, and no stats are reported for this case.
				case R.id.delforward_button:
						if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						if (channel != null && (
								(channel.forward != null &&
										StringUtils.isNotEmpty(channel.forward.forwardId)))) {
							showDeleteForwardDialog(context,
									channel.forward.forwardId);
						}
					break;
				case R.id.downloadVideo:
					Logger.logWithTag("MM", "downloadVideo");
					// The menu is hidden before the download starts. The tap is ignored when there
					// is no scid, no play URL or no callback.
					if (channel != null && StringUtils.isNotEmpty(channel.scid)
							&& StringUtils.isNotEmpty(channel.getVideoPlayUrl())
							&& downloadCallback != null) {
						videoListCallback.hideMenu();
						downloadCallback.startDownload();
					}
					break;
				}
			}
		});
	}

	/**
	 * @param url 直播时的link
	 * @param title 创作者的内容
	 * @param pic 封面地址
	 * @param isLive 是否直播
	 */
	public void showShareDialog(final String url, final String title,
			final String pic, final boolean isLive) {
		// The dialog is created once and reused, but the click listener is replaced on every call,
		// so the url, title and pic from the latest call are the ones used.
		if (shareDialog2 == null) {
			shareDialog2 = new ProgressDialog2(context);
		}
		shareDialog2.setCanceledOnTouchOutside(true);
		// Live shares get a fixed invitation line. Other shares get two spaces, which are appended
		// directly to the title in the Weibo branch.
		final String scontent = isLive ? "正在直播，一起来看吧~"
				: "  ";
		shareDialog2.setOnShareClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The network check runs before the switch, so every item, copy_url included,
				// needs a connection here.
				if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
					NetworkErrorHandler.showNetworkError();
					return;
				}

				Intent intent;
				switch (v.getId()) {

				case R.id.sina_weibo:
					if (!VideoApplication.getCurrentUser().isWeibo) {
						context.startActivity(new Intent(context, LoginWeiboActivity.class)
								.putExtra("isFromShareItem", true));
					} else {
						intent = new Intent(context, ShareSinaDialog.class);
						intent.putExtra("title", title + scontent);
						intent.putExtra("pic", pic);
						intent.putExtra("issharePic", true);
						intent.putExtra("share_end_title", url);
						context.startActivity(intent);
					}
					break;
				case R.id.weixin:
					shareImageUrlToWeixin(activity, url, scontent, title, pic, false);
					break;
				case R.id.weixin_friends:
					shareImageUrlToWeixin(activity, url, scontent, title, pic, true);
					break;
				case R.id.qq:
					shareToQqWithImage(title, pic, url, scontent);
					break;
				case R.id.qq_zone:
					shareToQzoneSimple(title, pic, url, "");
					break;
				case R.id.momo_friend:
					shareToMomoWithImageUrl(url, title, scontent, "", pic, true);
					break;
				case R.id.momo_feed:
					shareToMomoWithImageUrl(url, title, scontent, "", pic, false);
					break;
				case R.id.copy_url:
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(url);
					ToastUtils.showToast(R.string.common_copy_success);
					// Only copy_url dismisses the dialog itself in this handler.
					shareDialog2.dismiss();
					break;
				}
			}
		});
		if (shareDialog2 != null) {
			shareDialog2.showAtGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * Picks a uniformly random entry from R.array.feed_color as a placeholder cover colour. The
	 * index is in the range [0, length), because Math.random() is below 1. An empty array would
	 * throw, and every entry must be a string Color.parseColor accepts, such as "#RRGGBB".
	 */
	public static void setRandomFeedBackground(final ChannelViewHolder holder) {
		final String[] colors = VideoApplication.getInstance()
				.getResources().getStringArray(R.array.feed_color);
		int color = (int) (Math.random() * colors.length);
		final String colorString = colors[color];
		holder.coverView.setBackgroundColor(Color.parseColor(colorString));
	}

	/**
	 * Same random pick as setRandomFeedBackground, applied to an image view's background instead.
	 */
	public static void setRandomBackground(final SimpleDraweeView picImage) {
		final String[] colors = VideoApplication.getInstance()
				.getResources().getStringArray(R.array.feed_color);
		int color = (int) (Math.random() * colors.length);
		final String colorString = colors[color];
		picImage.setBackgroundColor(Color.parseColor(colorString));
	}
}
