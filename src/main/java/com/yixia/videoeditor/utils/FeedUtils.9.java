package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.View;
import com.talvetra.momo.sdk.openapi.IMomoShareAPI;
import com.talvetra.momo.sdk.openapi.MomoApiFactory;
import com.talvetra.momo.sdk.openapi.MomoMessage;
import com.talvetra.momo.sdk.openapi.MomoSendMessageRequest;
import com.talvetra.momo.sdk.openapi.MomoWebpageObject;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.sns.weibo.sdk.auth.AccessTokenKeeper;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.DialogHelper;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.ui.home.ForwardDialog;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.videolist.VideoListController;
import com.yixia.videoeditor.ui.my.MyQRCodeActivity;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.view.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {

	private Activity activity;
	private Context context;
	public ShareDialog shareDialog;
	public int index;
	private ShareWeiboApi weiboApi;
	private String shareScid;
	private IMomoShareAPI momoApi;
	private VideoListController videoListController;
	String fromPage;
	int fromPosition;
	private boolean shareEnabled;
	private DialogHelper dialogHelper;
	public final int shareTypeNormal;
	public final int shareTypeReward;
	public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;
	// "-1" or "0" depending on the last Weibo upload error
	private String pendingUrl;
	private ShareHelper shareHelper;
	
	
	public void shareByTarget(Bitmap bitmap, int id,String scid,String topic,int fromShare) {
		// Any call without a bitmap, or with id -1 meaning no target, is ignored before any stats
		// are reported.
		if (bitmap == null || id == -1) {
			return;
		}
		switch (id) {
		case R.id.sina_weibo:
			shareToSinaWeibo(context.getString(R.string.share_card_text), bitmap);
			// The fourth report argument is the channel code: 1 Weibo, 2 Weixin, 3 Weixin friends,
			// 4 QQ, 5 Qzone. The reward listener below adds 6 forward, 8 and 9 Momo, and 10 QR
			// code.
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 1, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.weixin:
			shareImageBitmapToWeixin(bitmap, false);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 2, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.qq:
			// The QQ and Qzone cases do not use the bitmap, and both pass empty strings with only
			// scid; they differ only in the stats channel, 4 or 5.
			shareImageToQq("", "","", false,scid);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 4, VideoApplication.statPage, VideoApplication.statSource);
			break;
		case R.id.qq_zone:
			shareImageToQq("", "","", false,scid);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare , 5, VideoApplication.statPage, VideoApplication.statSource);
			break;
		// The Momo cases report no share stats, unlike the other targets.
		case R.id.momo_friend:
			shareToMomo(bitmap,true);
			break;
		case R.id.momo_feed:
			shareToMomo(bitmap,false);
			break;
		case R.id.weixin_friend:
			shareImageBitmapToWeixin(bitmap, true);
			ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), topic,fromShare ,3, VideoApplication.statPage, VideoApplication.statSource);
			break;
		}
	}
	
	public void shareToMomo(Bitmap bitmap,boolean timeline) {
		sendMomoWebpage(null,null,null,bitmap,timeline);
	}
	
	public void sendMomoWebpage(String strUrl,String strDescription,String strTitle,Bitmap bitmap,boolean timeline) {
		try {
			// The cast requires the stored context to be an Activity; any other Context throws
			// ClassCastException, which the catch below absorbs.
			momoApi = MomoApiFactory.createMomoApi((Activity)context, "YOUR_MOMO_APP_ID");
			if (!momoApi.isMomoAppSupportAPI()) {
				ToastUtils.showToast(R.string.sns_momo_uninstall);
			}else {
				
				MomoWebpageObject webPageObject = new MomoWebpageObject();
				
				webPageObject.setActionUrl(strUrl);
				webPageObject.setTitle(strTitle);
				// An empty or null description falls back to the title. shareToMomo passes null
				// for both, so the page carries no title or description and only the thumbnail.
				if(StringUtils.isNotEmpty(strDescription)){
					webPageObject.setDescription(strDescription);
				}
				else {
					webPageObject.setDescription(strTitle);
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG quality 30 keeps the thumbnail bytes small. A null bitmap throws here, and
				// the outer catch only prints the stack trace, so nothing is shown to the user.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				byte[] bmpByte = baos.toByteArray();
				
				Logger.debug("onFullResult w:"+bitmap.getWidth()+",h:"+bitmap.getHeight());
				webPageObject.setThumbData(bmpByte);
				
				
				
				MomoMessage msg = new MomoMessage();
				msg.setMediaObject(webPageObject);
		
				MomoSendMessageRequest req = new MomoSendMessageRequest();
				// The current time in milliseconds serves as the transaction id, so two requests
				// built in the same millisecond get the same id.
				req.setTransaction(String.valueOf(System.currentTimeMillis()));

				// Scene 0 is sent when timeline is true and 1 otherwise; shareToMomo passes true
				// for momo_friend, so the name does not describe which scene is chosen.
				req.setScene(timeline?0:1);
				req.setMessage(msg);

				momoApi.sendRequest((Activity)context, req);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareToSinaWeibo(String shareTitle, Bitmap bitmap) {
		// Without a bound Weibo account the user is only sent to log in; the share is not resumed
		// after login.
		if (!VideoApplication.getCurrentUser().isWeibo) {
			context.startActivity(new Intent(context, LoginWeiboActivity.class));
		} else {
			getWeiboApi().upload(shareTitle, bitmap, "", "",
					new RequestListener() {

						@Override
						public void onComplete(String response) {

							Logger.info("onComplete " + response);
							ToastUtils.showToast(R.string.share_operation_success);
						}

						@Override
						public void onWeiboException(WeiboException e) {
							Logger.info("onError " + e.getMessage());
							try {
								JSONObject js = new JSONObject(
										e.getMessage());
								final Integer errorCode = js
										.optInt("error_code");
								// The error message is parsed as JSON, so a non-JSON message
								// throws into the empty catch below and the failure is dropped
								// without a toast or a state change.
								if (errorCode != null) {
									// optInt returns a primitive that is autoboxed, so errorCode
									// is never null and this check always passes; a missing
									// "error_code" key yields 0, which matches none of the
									// branches below unless 0 is in one of the code lists.
									if (getHintErrorCodes()
											.contains(errorCode)) {
										// Codes from the hint list are checked first, so a code
										// that starts with "2" but is also in that list only shows
										// its mapped message and keeps the Weibo binding.
										pendingUrl = "-1";
										((Activity) context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												ToastUtils.showToast(getErrorMessages()
														.get(errorCode));

											}
										});

									} else if (String.valueOf(
											errorCode).startsWith("2")) {
										pendingUrl = "0";
										((Activity) context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// remove existing
												// weiboapi
												weiboApi = null;
												// 20034 only shows its own hint and keeps the stored
												// Weibo token and binding, unlike every other code
												// in this branch.
												if (errorCode == 20034) {
													ToastUtils.showToast(R.string.weibo_expired_hint4);
												} else {
													// Users whose login method is 3 get the full binding
													// cleared and the login screen opened with
													// isFromShareLogin set; the other path clears only
													// the Weibo token, the bind flag and the stored
													// access token.
													if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
														ToastUtils.showToast(R.string.weibo_expired_hint3);
														VideoApplication.clearWeiboBinding();
														context.startActivity(new Intent(
																context,
																LoginWeiboActivity.class)
																.putExtra(
																		"isFromShareLogin",
																		true));
													} else {
														// The hint is shown only if the user was still
														// marked as bound, so a second failure after the
														// flag is cleared below stays silent.
														if (VideoApplication
																.getCurrentUser().isWeibo) {
															ToastUtils
																	.showToast(R.string.weibo_expired_hint3);
														}
														VideoApplication
																.getCurrentUser().isWeibo = false;
														UserUtils.removeValue(context,
																POUser.TOKEN.USERINFO.toString(),
																POUser.TOKEN.WEIBO_TOKEN.toString());
														UserUtils.removeValue(context,
																POUser.TOKEN.USERINFO.toString(),
																POUser.TOKEN.ISBUILD_WEIBO.toString());
														AccessTokenKeeper
																.clear(context);
														context.startActivity(new Intent(
																context,
																LoginWeiboActivity.class));
													}
												}

											}
										});
									} else if (getSilentErrorCodes()
											.contains(errorCode)) {
										pendingUrl = "0";
									}
								}
							} catch (Exception e1) {
							}
						}
					});
		}
	}

	public abstract interface ResultCallback {
		abstract void onResult(boolean isSuccess);
	}
	
	public interface ShareCallback {
		int getShareType();
		void onShareStart();
		void onShareSuccess();
		void onShareFailed();
	}

	public class weixinfriendsBroadcastReceiver extends BroadcastReceiver {
		ShareCallback listener;
		public weixinfriendsBroadcastReceiver(ShareCallback listener) {
			this.listener = listener;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.yixia.videoeditor.broadcast.share.weixin".equals(action)) {
				// A missing status extra reads as 0. Only status 1 calls onShareStart, and every
				// status reports channel 2 with the status mapped to 0, 1 or 2.
				int status = intent.getIntExtra("status", 0);
				switch (status) {
				case 0:
					FeedUtils.this.reportShare(
							VideoApplication.getCurrentUser().token, shareScid,
							2, 0);
					break;
				case 1:
					listener.onShareStart();
					FeedUtils.this.reportShare(
							VideoApplication.getCurrentUser().token, shareScid,
							2, 1);
					break;
				default:
					FeedUtils.this.reportShare(
							VideoApplication.getCurrentUser().token, shareScid,
							2, 2);
					break;
				}
			}
		}

	}
	
	private class RewardShareClickListener implements View.OnClickListener {
		
		private POChannel channel;
		private PORewardUpload reward;
		
		private boolean isMyVideo;
		private boolean recordStats;
		private String rewardNickText;
		private String channelNickText;
		private String rewardShareUrl;
		private String channelShareUrl;
		private View.OnClickListener extraClickListener;
		
		public RewardShareClickListener(POChannel channel, PORewardUpload reward, boolean isMyVideo, boolean recordStats, View.OnClickListener l) {
			this.channel = channel;
			this.reward = reward;
			this.isMyVideo = isMyVideo;
			this.recordStats = recordStats;
			this.extraClickListener = l;
			// The share texts are computed once when the listener is built, so later changes to
			// channel or reward are not reflected. A null channel or reward throws here.
			computeShareTexts();
		}
		
		private void computeShareTexts() {
			// An empty nick gives an empty string rather than a bare "@", so format strings never
			// show a dangling mention.
			rewardNickText = StringUtils.isNotEmpty(reward.rewardUserNick) ? "@"
					+ reward.rewardUserNick : "";
			// Example: scid "abc" and rewardId 7 give ".../reward_channel_info?scid=abc&srwid=7".
			// Neither value is URL-encoded.
			rewardShareUrl = "http://m.videoshare.example/v2_index/reward_channel_info?scid="
					+ channel.scid + "&srwid=" + reward.rewardId;
			channelNickText = StringUtils.isNotEmpty(channel.nick) ? "@"
					+ channel.nick : "";
			channelShareUrl = "http://www.videoshare.example/show/"
					+ channel.scid + ".htm";
		}

		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.copy_url:
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(rewardShareUrl);
					ToastUtils.showToast(R.string.common_copy_success);
					StatisticsUtil.logShareClick(context, "copy_url");
					if(recordStats) {
						StatisticsUtil.logShareOnce(context, "copy_url");
					}
					shareDialog.dismiss();
					break;
				case R.id.qrcode:
					Intent intent = new Intent(context,MyQRCodeActivity.class);
					intent.putExtra("channel", channel);
					context.startActivity(intent);
					ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 10, VideoApplication.statPage, VideoApplication.statSource);
					break;
				case R.id.cancel_button:
					shareDialog.dismiss();
					break;
				case R.id.video_cover:
					intent = new Intent(context, VideoDetailActivity1.class);
					intent.putExtra("scid", channel.scid);
					context.startActivity(intent);
					break;
				case R.id.sina_weibo:
					if (UserUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkConnected(v.getContext())) {
							NetworkErrorHandler.showNetworkError();
							// A return here leaves the share dialog open so the user can retry
							// once the network is back.
							return;
						}
						if (!VideoApplication.getCurrentUser().isWeibo) {
							Intent i = new Intent(context, LoginWeiboActivity.class);
							context.startActivity(i.putExtra("isFromShareItem", true));
						} else {
			            	try {
			            		String shareTitle = null;
					        	if (isMyVideo) {
					        		shareTitle = context.getString(R.string.share_my_video_withreward_toweibo);
					        	}else {
									shareTitle = context.getString(R.string.share_other_video_withreward_toweibo,channelNickText);
								}
					        	
								intent = new Intent(context,ShareSinaDialog.class);
								intent.putExtra("title", shareTitle);
								intent.putExtra("scid", channel.scid);
								intent.putExtra("pic", channel.getPic());
								intent.putExtra("share_end_title", context.getString(R.string.share_video_withreward_toweibo_end,channelShareUrl,rewardShareUrl));
								intent.putExtra("locationText", StringUtils.isNotEmpty(channel.location_text)?channel.location_text:"");
								intent.putExtra("location", StringUtils.isNotEmpty(channel.location)?channel.location:"");
								context.startActivity(intent);
							} catch (Exception e) {
							}
			            	
							// These stats run after the try, so they are still logged when
							// building or starting ShareSinaDialog fails silently.
							StatisticsUtil.logShareClick(context, "weibo");
							if(recordStats) {
								StatisticsUtil.logShareOnce(context, "weibo");
							}
							ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 1, VideoApplication.statPage, VideoApplication.statSource);
						}
					}
					break;
				case R.id.weixin:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						// Cleared so that a Weixin callback arriving later is handled as a share
						// result and not as a login.
						VideoApplication.isWeixinLogin = false;
						
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String description = context.getString(R.string.share_reward_common_title);
						shareImageUrlToWeixin(activity, rewardShareUrl, shareTitle, description, channel.getPic(),false);
						StatisticsUtil.logShareClick(context, "weixin");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "weixin");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 2, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.weixin_friends:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						VideoApplication.isWeixinLogin = false;
						String shareTitle = "";
						String shareDescription = context.getString(R.string.share_video_withreward_toWxFriends,channelNickText);
						shareWebpageToWeixin(channel, shareTitle, shareDescription,rewardShareUrl);
						
						StatisticsUtil.logShareClick(context, "weixin_friends");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "weixin_friends");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 3, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.qq:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_reward_common_title);
						String shareCumttitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						shareToQq(channel,shareTitle,shareCumttitle,rewardShareUrl);
						StatisticsUtil.logShareClick(context, "qq");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "qq");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 4, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.qq_zone:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						StatisticsUtil.logShareClick(context, "qq_zone");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "qq_zone");
						}
						shareQzoneWithIcon(context.getString(R.string.share_reward_common_title), context.getString(R.string.share_video_withreward_common_content,channelNickText), rewardShareUrl, channel.getPic(),channel.scid);
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 5, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.momo_friend:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String shareCumttitle = context.getString(R.string.share_reward_common_title);
						shareToMomoWithImageUrl(rewardShareUrl, shareTitle, shareCumttitle,channel.localPic,channel.getPic(),true);
						StatisticsUtil.logShareClick(context, "momo");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "momo");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 8, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.momo_feed:
					if (NetworkUtils.isNetworkConnected(v.getContext())) {
						String shareTitle = context.getString(R.string.share_video_withreward_common_content,channelNickText);
						String shareCumttitle = context.getString(R.string.share_reward_common_title);
						shareToMomoWithImageUrl(rewardShareUrl, shareTitle, shareCumttitle,channel.localPic,channel.getPic(),false);
						StatisticsUtil.logShareClick(context, "momo_feed");
						if(recordStats) {
							StatisticsUtil.logShareOnce(context, "momo_feed");
						}
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 9, VideoApplication.statPage, VideoApplication.statSource);
					} else {
						NetworkErrorHandler.showNetworkError();
					}
					break;
				case R.id.forward_button:
					if (UserUtils.checkLogin(context)) {
						if (!NetworkUtils.isNetworkConnected(v.getContext())) {
							NetworkErrorHandler.showNetworkError();
							return;
						}
						shareDialog.dismiss();
						Intent intent2 = new Intent(context,ForwardDialog.class);
						intent2.putExtra("scid", channel.scid);
						intent2.putExtra("pic", channel.getPic());
						context.startActivity(intent2);
						ShareStatsReporter.getInstance(context).report(UserUtils.getUserId(), fromPage,fromPosition , 6, VideoApplication.statPage, VideoApplication.statSource);
					}
					break;
				case R.id.delforward_button:
					if (!NetworkUtils.isNetworkConnected(v.getContext())) {
						NetworkErrorHandler.showNetworkError();
					}else {
						// The forward id is needed to delete the forward; without one the click
						// does nothing.
						if(channel != null && channel.forward != null && StringUtils.isNotEmpty(channel.forward.forwardId)){
							//转发删除弹出框
							showDeleteForwardDialog(context, channel.forward.forwardId);
						}
					}
					break;
				case R.id.downloadVideo:
					// Download closes the dialog, then falls through so the caller's listener
					// handles it like delete, report and home.
					shareDialog.dismiss();
					// fall through
				case R.id.delete_button:
				case R.id.report_video:
				case R.id.home_video:
					// These actions belong to the caller, so they are ignored when no extra
					// listener was given.
					if(extraClickListener!=null) {
						extraClickListener.onClick(v);
					}
					break;
				case R.id.top_video:
					toggleTop(channel, v);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shortens every URL in weiboShortUrls through Weibo, then shares a topic (type 1) or a
	 * collection (type 2). When the result cannot be used, the same call gets true as its last
	 * argument.
	 */
	class ReportChannelTask extends AsyncTask<String, Void, String> {

		public int shareType = 0;
		
		// shareType: 1 = topic videos to Weibo, 2 = collection to Weibo
		public POTopic topic;
		public String shareTitle;
		public String shareDescription;
		public Intent shareIntent;
		
		public ReportChannelTask(int shareType, POTopic topic, String shareTitle, String shareDescription, Intent shareIntent) {
			this.shareType = shareType;
			this.topic = topic;
			this.shareTitle = shareTitle;
			this.shareDescription = shareDescription;
			this.shareIntent = shareIntent;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return shortenUrls(params);
		}

		// onPostExecute在doInBackground方法执行完后自动调用
		@Override
		protected void onPostExecute(String result) {
			onUrlsShortened(result);
		}

		protected String shortenUrls(String... params) {
			HashMap<String, Object> postValues = new HashMap<String, Object>();
			String url_long = "";
			for(int i=0;i<weiboShortUrls.size();i++) {
				// All long URLs go into one url_long value joined by "&url_long=". Example: a and
				// b give "a&url_long=b". An empty list sends an empty string.
				url_long += weiboShortUrls.get(i).getUrlLong();
				if(i!=weiboShortUrls.size()-1) {
					url_long +="&url_long=";
				}
			}
			postValues.put("url_long",url_long);
			postValues.put("access_token",VideoApplication.getAccessToken());
			String jsonstr = com.yixia.videoeditor.net.HttpUtils.post(
					"https://api.weibo.com/2/short_url/shorten.json",
					postValues);
			return jsonstr;
		}

		protected void onUrlsShortened(String jsonstr) {
			// Calls the base AsyncTask onPostExecute directly, which does nothing itself.
			super.onPostExecute(jsonstr);
			try {
				if(jsonstr!=null && StringUtils.isNotEmpty(jsonstr)) {
					
					HashMap<String, String> shortUrlMapping = new HashMap<String, String>();
					
					if( StringUtils.isNotEmpty(jsonstr) ) {
						JSONObject jb = new JSONObject(jsonstr);
						
						// A response without "urls", such as an error object, leaves every short
						// URL unchanged and shares nothing at all, not even the fallback.
						if(jb.has("urls")) {
							JSONArray urlsarray = jb.optJSONArray("urls");
							for(int i=0;i<urlsarray.length();i++) {
								JSONObject obj = urlsarray.getJSONObject(i);
								// Entries missing either field are skipped, so their long URLs get
								// a null url_short below.
								if(!obj.has("url_short") || !obj.has("url_long") ) {
									continue;
								}
								shortUrlMapping.put(obj.optString("url_long"), obj.optString("url_short"));
							}
							
							for(int i=0;i<weiboShortUrls.size();i++) {
								// Matched by exact long URL string; an unmatched or missing entry
								// sets url_short to null.
								weiboShortUrls.get(i).url_short = shortUrlMapping.get(weiboShortUrls.get(i).getUrlLong());
							}
							
							switch (shareType) {
							case 1:
								shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, false);
								break;
							case 2:
								shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, false);
								break;
							default:
								break;
							}
						}
					}
				}else {
					// An empty or null response, for example a failed request, takes the fallback
					// share with true as the last argument.
					switch (shareType) {
					case 1:
						shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
						break;
					case 2:
						shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				// Malformed JSON also takes the fallback share. Other exceptions, such as a null
				// weiboShortUrls, are not caught here.
				switch (shareType) {
				case 1:
					shareTopicVideosToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
					break;
				case 2:
					shareCollectionToWeibo(topic, shareTitle, shareDescription, shareIntent, true);
					break;
				default:
					break;
				}
			}
		
		}

	}
	
}
