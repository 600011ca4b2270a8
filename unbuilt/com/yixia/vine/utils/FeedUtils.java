/*
 * Carries out the user actions on a video item in the feed and detail screens: liking and
 * unliking, rewarding, changing privacy, deleting, reporting, cancelling a forward, and sharing to
 * Sina Weibo, Tencent Weibo, WeChat, QQ and Qzone. showMenuDialog is the main entry point, sending
 * each menu button to one of these actions. Server calls run in AsyncTasks that post or get a
 * parameter map through BaseAPI, and most of them fire and forget. Local model fields and views
 * change before the request goes out. feedForwardVideo, sendWeibo and sendTencentWeibo share the
 * sendCallback flag, and each of them can poll it to block the caller until its callback arrives.
 * Mission-reward dialogs read the static missionMsg and missionPrice fields.
 */
package com.yixia.vine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.CmdObject;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboRequest;
import com.sina.weibo.sdk.api.ProvideMessageForWeiboResponse;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.sns.TencentOauthSns;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.LocationHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.ui.view.ImageTextView;
import com.yixia.vine.utils.image.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {
	/**
	 * Cached Tencent Weibo client, built on first use by getTencentWeiboAPI.
	 */
	private WeiboAPI tencentWeiboAPI;
	/**
	 * Called by the remove_video menu branch with true just before the delete request is sent, so
	 * the value does not reflect the server result.
	 */
	private CallbackRemoveVideoResult callbackRemoveVideoResult;
    /**
     * Called with true by the remove_video branch before removeForwardVideoByScid runs, not after
     * the server answers.
     */
    private CallbackCancelForwardResult callbackCancelForwardResult;
	/**
	 * Null when the one-argument constructor is used; the thumbnail builders then skip the cache
	 * steps and fall back to the app icon.
	 */
	private ImageFetcher mImageFetcher;
	
	/**
	 * Cleared by feedForwardVideo and removeForwardVideoByScid on their background threads;
	 * nothing in this class sets it to true.
	 */
	public boolean isForward; // 是否转发视频

	/**
	 * feedForwardVideo, sendWeibo and sendTencentWeibo all use this flag. Each resets it to false,
	 * its callback sets it to true, and its blocking loop polls it. Because the flag is shared,
	 * starting one send while another is pending resets the other's flag as well.
	 */
	private boolean sendCallback; // 是否已回调
	/**
	 * Result of sendWeibo. It holds the new post id on success, "-1" for an error code that has a
	 * shown message, and "0" for token or retry errors. Any other outcome leaves the previous
	 * value in place.
	 */
	private String weiboId = null;

	/** 新浪微博api */
	private IWeiboAPI weiboAPI;

	/** 和新浪对接用的 */
	private StatusesAPI statusesAPI;

	/**
	 * Static, so every instance shares it. feedForwardVideo clears it and then refills it from the
	 * "mission" object; rewardSuc overwrites it when a mission object is present.
	 */
	private static String missionMsg;
	/**
	 * Written together with missionMsg. doMissionTask also writes it, because only its message
	 * field is shadowed by the inner task.
	 */
	private static int missionPrice;
	/**
	 * Replaced by a freshly created and registered WeChat API on every WeChat send.
	 */
	private IWXAPI api;

	/**
	 * Set from the server status in feedForwardVideo and returned by it.
	 */
	private boolean tencentResult;
	/**
	 * Set to true by sendWeibo's onComplete; this class never resets it.
	 */
	private boolean weiboResult; // 新浪微博是否转发成功

	/**
	 * Result of checkUserToken. If the check throws, the value from the previous check is kept.
	 */
	private volatile boolean isCheckOk; // 检验token是否正确
	/**
	 * Built from the QQ token on the first doShareToQQ or inviteToQQ call and reused afterwards.
	 */
	private QQShare mQQShare = null;
	/**
	 * Built lazily by getErrorContent; maps a Weibo error code to the message shown to the user.
	 */
	private HashMap<Integer, String> hashContent;
	private String[] strings;

	private Context context;

	/**
	 * Created on the first showMenuDialog call and reused by later calls.
	 */
	private MoreMenuDialog mMenuFile;
	
	private int mExtarFlag = 0;
	/**
	 * When true, deleting the current user's own original video also finishes the hosting
	 * Activity.
	 */
	public boolean isNeedFinish;
	/**
	 * Builds the client once, from the token stored under the shared-preference key
	 * "ACCESS_TOKEN". If no context is set, the application context is used. The client is cached,
	 * so a token saved later is only picked up after setTencentWeiboAPI replaces it.
	 */
	public WeiboAPI getTencentWeiboAPI() {
		  if(tencentWeiboAPI == null) {
			  if(context == null) {
				  context = VineApplication.getInstance();
			  }
			String accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
			Logger.systemErr("accessToken " + accessToken);
			AccountModel account = new AccountModel(accessToken);
			setTencentWeiboAPI(new WeiboAPI(account));
		  }
		return tencentWeiboAPI;
	}

	public void setTencentWeiboAPI(WeiboAPI tencentWeiboAPI) {
		this.tencentWeiboAPI = tencentWeiboAPI;
	}

	/**
	 * The context is cast to Activity in several places (menu, QQ and Weibo callbacks), so callers
	 * pass an Activity here.
	 */
	public FeedUtils(Activity context) {
		this.context = context;
	}
	
	/**
	 * Use this constructor where rows or thumbnails need cached images; reward refreshes and
	 * WeChat/Weibo thumbnails read from mImageFetcher.
	 */
	public FeedUtils(Activity context, ImageFetcher imageFetcher) {
		this.context = context;
		mImageFetcher = imageFetcher;
	}
	/**
	 * status -1 means only the owner can see the video, 1 means fans, and 2 means public; the
	 * self_private, fans_private and all_private buttons pass exactly these values. The server
	 * change runs in the background. The toast and the local ext2_isPub update happen only when
	 * the helper reports success, and a failure shows nothing.
	 */
	public void setPrivateForVideo(final POChannel p, final int status) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return UploaderHelper.modifyUploaderVideoStatus(context, VineApplication.getWeiboToken(), p.scid, status);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if(result) {
					// An unknown status leaves the text empty but still shows a toast.
					String text = "";
					switch (status) {
					case -1:
						text = "视频设置仅自己可见";
						break;
					
					case 1:
						text = "视频设置粉丝可见";
						break;
					case 2:
						text = "视频设置公开";
						break;

					default:
						break;
					}
					ToastUtils.showToast(text);
					// Stored only after success, so the next showMenuDialog passes the confirmed
					// privacy state to the menu.
					p.ext2_isPub = status;
				}
			}
			
		}.execute();
	}

	/**
	 * Fire-and-forget request; "_method" set to "delete" asks the server to treat the POST as a
	 * delete. otherType and msg are not included in the request.
	 */
	public void removeForwardVideo(final String token, final String otherType, final String sevtid, final String msg) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sevtid", sevtid);
		params.put("token", token);
		params.put("_method", "delete");
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... p) {
				BaseAPI.postRequestString("http://api.shortvideo.example/m/event.json", params);
				return null;
			}
		}.execute();
	}
	/**
	 * Cancels the current user's forward of a video by its scid. isForward is cleared once the
	 * request returns, whatever the response.
	 */
	public void removeForwardVideoByScid(final String token, final String scid) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("scid", scid);
		params.put("token", token);
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... p) {
				BaseAPI.postRequestString("http://api.shortvideo.example/m/delforward.json", params);
				// Runs on the background thread after the request, whether or not it succeeded.
				isForward = false;		
				return null;
			}
		}.execute();
	}

	/**
	 * Asks the server to share the item to the external services named by otherType; the callers
	 * in this class pass "3", "4" or "2,4". The return value is tencentResult. With isBlockThread
	 * false the method returns at once, before the task runs, so the caller gets whatever
	 * tencentResult held from the previous call.
	 */
	public boolean feedForwardVideo(final String token, final String otherType,
			final POChannel item, final String msg, final boolean isBlockThread, final String[] optionText) {
		sendCallback = false;
		final HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("token", token);
		hash.put("othertype", otherType);
		// scid is sent only for a non-null item with a non-empty scid; shareTencentAndRenen passes
		// no item and shares just the text.
		if (item != null && StringUtils.isNotEmpty(item.scid)) {
			hash.put("scid", item.scid);
		}
		if (StringUtils.isNotEmpty(msg)) {
			hash.put("msg", msg);
		}

		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... p) {
				try {
					// Any failure to post or parse the response goes to the catch below and counts
					// as failure (result 1).
					String request = BaseAPI.postRequestString("http://api.shortvideo.example/m/share-weibo.json", hash);
					JSONObject json = new JSONObject(request);
					Logger.e("json::::" + json);
					sendCallback = true;
					isForward = false;
					if (json.optInt("status") == 200) {
						// Cleared on every success so that a reward message from an earlier share
						// cannot be shown for this one.
						missionMsg = null;
						if (json.has("mission")) {
							JSONObject missioJsonObject = json
									.optJSONObject("mission");
							missionMsg = missioJsonObject.optString("msg");
							missionPrice = missioJsonObject.optInt("price");
						}

						tencentResult = true;
						return 0;
					} else {
						tencentResult = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tencentResult = false;
					sendCallback = true;
					isForward = false;
				}
				// Reached for a non-200 status and after an exception; onPostExecute maps 1 to the
				// failure toast.
				return 1;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				// optionText[0] is the success toast and optionText[1] the failure toast. A null
				// or short array just skips the toast.
				switch (result) {
				case 0:
					if(optionText != null && optionText.length > 0) {
						ToastUtils.showToast(optionText[0]);
					}
					// 成功分享后才发送奖励
					if (StringUtils.isNotEmpty(missionMsg)) {
						Logger.e("[MissionMessageDialog]:missionMsg:"
								+ missionMsg + ",missionPrice:"
								+ missionPrice);
						try {
							DialogUtil.MissionMessageDialog(context,
									missionMsg, missionPrice);
						} catch (Exception e) {
							Logger.e(e);
						}

					}
					break;
				case 1:
					if(optionText != null && optionText.length > 1) {
						ToastUtils.showToast(optionText[1]);
					}
					break;
				default:
					break;
				}
			}
		}.execute();
		// Polls once a second until doInBackground sets sendCallback, so the caller can wait up to
		// a second longer than the request itself. It returns at once when isBlockThread is false.
		while(!sendCallback && isBlockThread) {
			try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
		return tencentResult;
	}
	/**
	 * Counts the reward up front so the view changes right away, then calls reward with no holder.
	 * rewardSuc undoes the early count and applies it again only if the server accepts. The guard
	 * returns silently when the user is not logged in or the network is down.
	 */
	public void rewardForVideoDetail(ImageView feedVideoGoodImageView, final POChannel mChannel){
		if (context == null || feedVideoGoodImageView == null
				|| mChannel == null || !Utils.checkLoginAndDialog(context)
				|| !NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		// Example: rewardCount 2 shows as 3 at once. rewardSuc drops it back to 2, then raises it
		// to 3 again on status 200, or leaves it at 2 on failure.
		mChannel.rewardTotal++;
		mChannel.rewardCount++;
		feedVideoGoodImageView.setImageResource(R.drawable.detail_reward);
		feedVideoGoodImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.good_in));
		feedVideoGoodImageView.setVisibility(View.INVISIBLE);
		feedVideoGoodImageView.setVisibility(View.VISIBLE);
		reward(mChannel, null, 0);
		// Refreshes the detail screen's like and forward indicators from the updated channel.
		ChannelHelper.updateVideoGoodAndForwardStatus(feedVideoGoodImageView, null, mChannel);
	}
	/**
	 * Toggles the like: selfmark 6 marks a liked item and 0 an unliked one. The like count and
	 * icon change locally before the request is sent, and a failed request does not roll them
	 * back. Any exception, such as from a null channel or view, is swallowed.
	 */
	public void goodActionForVideoDetail(ImageView feedVideoGoodImageView, final POChannel mChannel) {
		if (!Utils.checkLoginAndDialog(context) || context == null) {
			return;
		}
		try {
			// 取消赞
			if (mChannel.selfmark == 6) {
				mChannel.stat_lcnt--;
				mChannel.selfmark = 0;
				
				feedVideoGoodImageView.setImageResource(R.drawable.video_detail_support);
				feedVideoGoodImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.good_in));
				feedVideoGoodImageView.setVisibility(View.VISIBLE);
				delFeedGoodVideo(VineApplication.getUserToken(), mChannel.scid);
			} else {
				mChannel.selfmark = 6;
				mChannel.stat_lcnt++;
				feedVideoGoodImageView.setImageResource(R.drawable.video_detail_support_checked);
				feedVideoGoodImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.good_in));
				feedVideoGoodImageView.setVisibility(View.VISIBLE);
				feedGoodVideo(VineApplication.getUserToken(), mChannel.scid);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Toggles the like on a single-button view. Unlike the other like handlers, it does not change
	 * stat_lcnt.
	 */
	public void goodAction(ImageTextView imageTextView , final POChannel item) {
		if (!Utils.checkLoginAndDialog(context) || context == null
				|| item == null) {
			return;
		}
		// 取消赞
		if (item.selfmark == 6) {
			item.selfmark = 0;
			imageTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.random_play_good, 0, 0, 0);
			imageTextView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.good_in));
			imageTextView.setVisibility(View.VISIBLE);
			delFeedGoodVideo(VineApplication.getUserToken(), item.scid);
		} else {
			item.selfmark = 6;
			imageTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.random_play_good_selected, 0, 0, 0);
			imageTextView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.good_in));
			imageTextView.setVisibility(View.VISIBLE);
			feedGoodVideo(VineApplication.getUserToken(), item.scid);
		}
	}
	
	/**
	 * Counts the reward up front like rewardForVideoDetail. Because reward is called with no
	 * holder, rewardSuc restores the count and re-applies it only on success.
	 */
	public void doReward(ImageTextView imageTextView, final POChannel item) {
		if (context == null || item == null || imageTextView == null||!Utils.checkLoginAndDialog(context)
				|| !NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		item.rewardTotal++;
		item.rewardCount++;
		imageTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.feed_reward_default, 0, 0, 0);
		imageTextView.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.good_in));
		imageTextView.setVisibility(View.VISIBLE);

		reward(item, null, 0);
	}
	/**
	 * No early count here. Passing the holder makes rewardSuc add the reward and refill the row
	 * only after the server accepts it.
	 */
	public void doReward(final FragmentVideoList.ViewHolder holder, final POChannel item, final int position, final ListView mListView) {
		if (context == null || item == null||!Utils.checkLoginAndDialog(context)
				|| !NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		holder.goodCount.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.good_in));
		holder.goodCount.setVisibility(View.VISIBLE);

		reward(item, holder, position);
	}
	
	/**
	 * Sends a GET reward request (type "1") for the item to its owner. The result is handled by
	 * rewardSuc on the UI thread.
	 */
	public void reward(final POChannel item, final FragmentVideoList.ViewHolder holder,
			final int position) {
		final HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("token", VineApplication.getUserToken());
		para.put("item", item.scid);
		para.put("owner", item.owner_suid);
		para.put("type", "1");
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return BaseAPI.getRequestString("http://api.shortvideo.example/m/donate.json", para);
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				rewardSuc(result, item, holder, position);
			}
		}.execute();
	}

	/**
	 * Handles the reward response in tiers of the current rewardCount. From 0 to 3 the count goes
	 * up and a message from reward_array1 is shown; from 4 to 9 the count goes up and
	 * reward_array2 is used; at 10 or more only the limit toast appears. Example: rewardCount 3
	 * with status 200 becomes 4 and uses the first array, and 4 becomes 5 with the second array.
	 */
	private void rewardSuc(String result, final POChannel item,
			final FragmentVideoList.ViewHolder holder, final int position) {
		// 无holder时调用方已预先计数，此处先还原，成功后再计数
		if (holder == null) {
			// The undo runs before the response is checked, so an empty or failed response leaves
			// the count at its value before the click.
			item.rewardTotal--;
			item.rewardCount--;
		}
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getInt("status") == 200) {
					if (item.rewardCount >= 0 && item.rewardCount < 4) {
						item.rewardTotal++;
						item.rewardCount++;
						if (holder != null) {
							// With a holder, the list row is redrawn from the updated model and
							// its topic text is filtered again.
							ChannelHelper.fillFeedItem(context, mImageFetcher,
									holder, item);
							ChannelHelper.filterTopic(context,
									holder.forwardText, position,
									holder.convertView);
						}
						String[] messageArray = context.getResources()
								.getStringArray(R.array.reward_array1);
						ToastUtils.showRewardToast(context, messageArray[Utils
								.getRandomIndex(4, 0)], mImageFetcher,
								item.owner_icon);
					} else if (item.rewardCount > 3 && item.rewardCount < 10) {
						item.rewardTotal++;
						item.rewardCount++;
						if (holder != null) {
							ChannelHelper.fillFeedItem(context, mImageFetcher,
									holder, item);
							ChannelHelper.filterTopic(context,
									holder.forwardText, position,
									holder.convertView);
						}
						String[] messageArray = context.getResources()
								.getStringArray(R.array.reward_array2);
						ToastUtils.showRewardToast(context, messageArray[Utils
								.getRandomIndex(6, 0)], mImageFetcher,
								item.owner_icon);
					} else if (item.rewardCount >= 10) {
						ToastUtils.showRewardToast(context,
								context.getString(R.string.reward_than_10_times), mImageFetcher, "");
					}

					// The mission dialog needs both a non-empty message and a positive price.
					if (json.has("mission")) {
						JSONObject missioJsonObject = json
								.optJSONObject("mission");
						missionMsg = missioJsonObject.optString("msg");
						missionPrice = missioJsonObject.optInt("price");
						if (StringUtils.isNotEmpty(missionMsg)
								&& missionPrice > 0) {
							DialogUtil.MissionMessageDialog(context, missionMsg,
									missionPrice);
						}

					}
				} else {
					// On a non-200 status, the local limit message takes precedence over the
					// server's msg once the count is at 10 or more.
					if (item.rewardCount >= 10) {
						ToastUtils.showToast(context
								.getString(R.string.reward_than_10_times));
					} else {
						String msg = json.getString("msg");
						if (StringUtils.isNotEmpty(msg)) {
							ToastUtils.showToast(msg);
						}
					}
				}
			} catch (Exception e) {
				// Parse errors are only logged; any early count has already been undone above.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Toggles the like for a list row. It updates selfmark and stat_lcnt, redraws the row through
	 * ChannelHelper, animates the count, and then sends the request. The row is not reverted if
	 * the request fails.
	 */
	public void goodAction(FragmentVideoList.ViewHolder holder, final POChannel item, final int position, final ListView mListView) {
		if (!Utils.checkLoginAndDialog(context) || context == null
				|| item == null) {
			return;
		}

		// 取消赞
		if (item.selfmark == 6) {
			item.stat_lcnt--;
			item.selfmark = 0;
			ChannelHelper.fillFeedItem(context, mImageFetcher, holder, item);
			ChannelHelper.filterTopic(context, holder.forwardText, position,
					holder.convertView);
			holder.goodCount.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.good_in));
			holder.goodCount.setVisibility(View.VISIBLE);

			delFeedGoodVideo(VineApplication.getUserToken(), item.scid);
		} else {
			item.selfmark = 6;
			item.stat_lcnt++;
			ChannelHelper.fillFeedItem(context, mImageFetcher, holder, item);
			ChannelHelper.filterTopic(context, holder.forwardText, position,
					holder.convertView);
			holder.goodCount.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.good_in));
			holder.goodCount.setVisibility(View.VISIBLE);
			
			feedGoodVideo(VineApplication.getUserToken(), item.scid);
		}
	}
    
    /**
     * Marks the video as liked on the server with icon "6", the same value used for selfmark. The
     * response is ignored.
     */
    public void feedGoodVideo(final String token, final String scid) {

        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("scid", scid);
        params.put("icon", "6");
        new AsyncTask<Void, Void, Void>() {
        	@Override
        	protected Void doInBackground(Void... p) {
        		BaseAPI.postRequestString("http://api.shortvideo.example/m/mark.json", params);
        		return null;
        	}
        	
        }.execute();
    }
    
    /**
     * Removes the like on the server; the response is ignored.
     */
    public void delFeedGoodVideo(final String token, final String scid) {
    	final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("scid", scid);
        new AsyncTask<Void, Void, Void>() {
        	@Override
        	protected Void doInBackground(Void... p) {
        		BaseAPI.postRequestString("http://api.shortvideo.example/m/dellike.json", params);
        		return null;
        	}
        	
        }.execute();
    }

	public void setCallbackRemoveVideoResult(
			CallbackRemoveVideoResult callbackRemoveVideoResult) {
		this.callbackRemoveVideoResult = callbackRemoveVideoResult;
	}

	public CallbackRemoveVideoResult getCallbackRemoveVideoResult() {
		return callbackRemoveVideoResult;
	}

    public void setCallbackCancelForwardResult(CallbackCancelForwardResult callbackCancelForwardResult) {
        this.callbackCancelForwardResult = callbackCancelForwardResult;
    }
    
    public CallbackCancelForwardResult getCcallbackCancelForwardResult() {
        return callbackCancelForwardResult;
    }

	public interface CallbackRemoveVideoResult {
		void setRemoveVideoResult(boolean result);
	}
	
	public interface CallbackCancelForwardResult {
	    void setCancelForwardResult(boolean result);
	}

	/**
	 * Shows the item's action menu after checking login. The menu is built once and reused. The
	 * click listener is replaced on each call, so clicks act on the channel and token passed most
	 * recently.
	 */
	public void showMenuDialog(final String token, final POChannel poChannel) {
		if(!Utils.checkLoginAndDialog(context)) {
			return;
		}
		if (mMenuFile == null || context == null) {
			mMenuFile = new MoreMenuDialog(context, R.style.ListDialog);
		}
		mMenuFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String videoTitle = poChannel.title;

				switch (v.getId()) {
				// Cancel only dismisses the menu and skips the code after the switch.
				case R.id.cancel_button:
					mMenuFile.dismiss();
					return;
				case R.id.qq:
					doShareToQQ(poChannel);
					UMengStatistics.shareStatistics(context, "qq");
					// Every share button that reaches doMissionTask reports a completed share,
					// whether or not the share itself succeeds.
					doMissionTask();
					break;
				case R.id.weixin:
					shareWeixin(poChannel);
					doMissionTask();
					UMengStatistics.shareStatistics(context, "weixin");
					break;
				case R.id.weixin_friends:
					shareWeixinFriends(poChannel);
					doMissionTask();
					UMengStatistics.shareStatistics(context, "weixin_friends");
					break;
				/** QQ空间 */
				case R.id.qq_zone:
					// 分享到QQ空间
					UMengStatistics.shareStatistics(context, "qq_zone");
					// Uses the owner's nickname as the Qzone title and the video title as the
					// summary; this branch does not call doMissionTask.
					doShareToQzone(poChannel.owner_nick, poChannel.title,
							"http://www.shortvideo.example/show/" + poChannel.scid
									+ ".htm", poChannel.getPic());
					break;
				/** 新浪微博 */
				case R.id.sina_weibo:

					// Accounts without a bound Weibo go to LoginActivity, which is told the
					// request came from a share.
					if (VineApplication.getCurrentUser().isWeibo) {
						// 由于新浪微博字符有限制，故这里需要截取标题，然后跟后面的url连接
						String testString = context.getString(R.string.sns_share_sina,
								videoTitle, poChannel.owner_nick,
								"http://www.shortvideo.example/show/" + poChannel.scid
										+ ".htm");
						// Chinese characters count as one each and English characters as half
						// (integer division). Example: 120 Chinese and 50 English characters give
						// 120 + 25 = 145, which is 5 over 140, so the last 5 characters of the
						// title are cut and "..." is appended.
						int number = StringUtils.getChineseCharCount(testString);
						int engCount = StringUtils.getEnglishCount(testString) / 2;
						number += engCount;
						if (number > 140) {
							videoTitle = videoTitle.substring(0, videoTitle.length()
									- (number - 140));
							videoTitle = videoTitle + "...";
						}
						testString = context.getString(R.string.sns_share_sina, poChannel.owner_nick,
								videoTitle, "http://www.shortvideo.example/show/" + poChannel.scid + ".htm");
						// Posts without blocking and without a location; context must be an
						// Activity for this cast.
						sendWeibo(poChannel.scid, false, testString,
								(Activity) context, null, null);
						UMengStatistics.shareStatistics(context, "weibo");
						doMissionTask();
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("isFromShareItem", true);
						context.startActivity(intent);
					}
					break;
				case R.id.renren:
					// This button opens the recorder screen with the user id, the Weibo token and
					// the video URL, in a new task.
					Intent intent1 = new Intent(context,
							MediaRecorderActivity.class);
					intent1.putExtra("suid", VineApplication.getUserSuid());
					intent1.putExtra("weiboToken",
							VineApplication.getWeiboToken());
					intent1.putExtra("url", poChannel.getUrl());
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
					UMengStatistics.shareStatistics(context, "renren");
					doMissionTask();
					break;
				case R.id.qq_weibo:
					// Posts to Tencent Weibo with the current location if one is known; parse
					// failures leave it at 0.0. The title is trimmed to 140 weighted characters
					// with the same rule as the Sina branch. Users without a bound QQ are sent to
					// TencentOauthSns, yet statistics and the mission task still run.
					if (VineApplication.getCurrentUser().isQq) {
						double longitude = 0.0;
						double latitude = 0.0;
						try {
							if (LocationHelper.getPOLocation() != null) {
								longitude = Double.valueOf(LocationHelper
										.getPOLocation().longitude);
								latitude = Double.valueOf(LocationHelper
										.getPOLocation().latitude);
							}
						} catch (Exception e) {
						}
						String picUrl = poChannel.getPic();
						String videoUrl = "http://www.shortvideo.example/show/"
								+ poChannel.scid + ".htm";
						String content = context.getString(R.string.sns_share_tencent,
								videoTitle, poChannel.owner_nick, videoUrl);
						int number = StringUtils.getChineseCharCount(content);
						int engCount = StringUtils.getEnglishCount(content) / 2;
						number += engCount;
						if (number > 140) {
							videoTitle = videoTitle.substring(0, videoTitle.length()
									- (number - 140));
							videoTitle = videoTitle + "...";
						}
						content = context.getString(R.string.sns_share_tencent,
								videoTitle, poChannel.owner_nick, videoUrl);
						// The last two flags ask for a success toast and a non-blocking send.
						sendTencentWeibo(content, longitude, latitude, picUrl,
								videoUrl, poChannel.title, true, false);
					} else {
						Intent intent = new Intent(context,
								TencentOauthSns.class);
						context.startActivity(intent);
					}
					UMengStatistics.shareStatistics(context, "qq_weibo");
					doMissionTask();
					break;
				case R.id.copy_url:
					// Copies the video page URL to the system clipboard.
					ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		            clip.setText("http://www.shortvideo.example/show/" + poChannel.scid+ ".htm"); 
		            ToastUtils.showToast(R.string.copy_success);
					break;
				case R.id.remove_video:
					// 删除视频
					try {
						// Two cases. A deletable original is stopped, the callback is told, the
						// video is deleted, and the Activity finishes when the user owns it and
						// isNeedFinish is set. Otherwise, a forward made by the current user is
						// stopped and un-forwarded. Exceptions in either path are swallowed.
						if (mMenuFile.isRemove() && !poChannel.isForwardType()) {
							if (poChannel != null) {
								if (poChannel.video_play != null) {
									poChannel.video_play.stopPlayback();
								}
								
								if (callbackRemoveVideoResult != null) {
									callbackRemoveVideoResult.setRemoveVideoResult(true);
								}
								removeVideo(poChannel.scid, token);
								
								if(poChannel.owner_suid.equalsIgnoreCase(VineApplication.getUserSuid()) && !poChannel.isForwardType() && isNeedFinish) {
									((Activity)context).finish();
								}
							}
						} else {
							if (poChannel.isForwardType()
									&& poChannel.user_suid != null
									&& poChannel.user_suid
											.equalsIgnoreCase(VineApplication
													.getUserSuid()) ) {
								if (poChannel.video_play != null) {
									poChannel.video_play.stopPlayback();
								}
								
								if (callbackCancelForwardResult != null) {
									callbackCancelForwardResult.setCancelForwardResult(true);
								}
								removeForwardVideoByScid(token, poChannel.scid);
							}
						}
					} catch (Exception e) {
					}
					break;
				case R.id.private_setting_onclick:
					// 举报视频
					if (!mMenuFile.isRemove()) {
						ToastUtils.showToast(R.string.report_video_success);
						reportVideo(poChannel.scid, token);
					}
					
					break;
				case R.id.all_private:
					setPrivateForVideo(poChannel, 2);
					break;
				case R.id.fans_private:
					setPrivateForVideo(poChannel, 1);
					break;
				case R.id.self_private:
					setPrivateForVideo(poChannel, -1);
					break;
				default:
					break;
				}

			}
		});

		// The third argument is true when the current user owns the video, and the last is true
		// when the item is the user's own forward. Example: the user's own original video gives
		// show(..., true, isPub, false).
		if (poChannel != null && poChannel.owner_suid != null && mMenuFile != null) {
			if (poChannel.owner_suid.equalsIgnoreCase(VineApplication.getUserSuid())) {
				if (poChannel.isForwardType() && poChannel.user_suid != null
						&& poChannel.user_suid.equalsIgnoreCase(VineApplication.getUserSuid())) {
					mMenuFile.show("test", 80, true, poChannel.ext2_isPub,true);
				} else {
					mMenuFile.show("test", 80, true, poChannel.ext2_isPub,false);
				}
			} else {
				if (poChannel.isForwardType() && poChannel.user_suid != null
						&& poChannel.user_suid.equalsIgnoreCase(VineApplication.getUserSuid())) {
					mMenuFile.show("test", 80, false,poChannel.ext2_isPub, true);
				} else {
					mMenuFile.show("test", 80, false,poChannel.ext2_isPub, false);
				}
			}
		}

	}
	/**
	 * Sent as the "type" parameter, so the server records this as a share mission.
	 */
	private static int MISSION_TYPE_SHARE = 5;
	/**
	 * Reports a completed share mission and shows the reward dialog if the response contains a
	 * mission with a non-empty message and a positive price. The response must also pass
	 * JsonUtils.parserJson. The task's own missionMsg field hides the static one, so only the
	 * static missionPrice changes here.
	 */
	private void doMissionTask() {
		new AsyncTask<Void, Void, String>() {

			String missionMsg;

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... p) {

				HashMap<String, Object> params;
				params = new HashMap<String, Object>();
				params.put("token", VineApplication.getUserToken());
				params.put("type", MISSION_TYPE_SHARE);

				String jsonData = BaseAPI.getRequestString(
						"http://api.shortvideo.example/m/mission-completed.json", params);
				Logger.e("[VideoDetailActivity paramT] " + jsonData);
				return jsonData;
			}

			@Override
			protected void onPostExecute(String jsonData) {

				if (StringUtils.isNotEmpty(jsonData)) {
					if (JsonUtils.parserJson(jsonData)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonData);
							if(jsonObject.has("mission")){
								JSONObject missonObject = jsonObject.optJSONObject("mission");
								missionMsg = missonObject.optString("msg");
								missionPrice = missonObject.optInt("price");
								if (StringUtils.isNotEmpty(missionMsg)
										&& missionPrice > 0) {

									DialogUtil.MissionMessageDialog(context,
											missionMsg, missionPrice);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Deletes the user's video on the server through a POST marked "_method=delete"; the response
	 * is ignored.
	 */
	public void removeVideo(String scid, String token) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		Logger.systemErr("scid " + scid);
		params.put("scid", scid);
		params.put("token", token);
		params.put("_method", "delete");

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... p) {
				BaseAPI.postRequestString("http://api.shortvideo.example/m/media.json", params);
				return null;
			}
		}.execute();
	}

	/**
	 * Reports the video; the response is ignored and the caller has already shown the success
	 * toast.
	 */
	private void reportVideo(String scid, String token) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("scid", scid);
		params.put("token", token);

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... p) {
				BaseAPI.postRequestString("http://api.shortvideo.example/m/channel-report.json", params);
				return null;
			}

		}.execute();
	}

	/**
	 * The share helpers below differ only in the othertype they pass to feedForwardVideo ("4", "3"
	 * or "2,4"), in whether they pass an item and text, and in the toast texts.
	 */
	private void shareRenRen(final POChannel poChannel, final String token,
			String[] str) {
		feedForwardVideo(token, String.valueOf(4), poChannel, poChannel.title,
				false, str);
	}

	public void shareSina(final POChannel poChannel, final String token,
			String[] str) {
		feedForwardVideo(token, String.valueOf(3), poChannel, null, false, str);
	}
	public void shareTencentAndRenen(final String text, final String token,
			String[] str) {
		feedForwardVideo(token, String.valueOf("2,4"), null, text, false, str);
	}

	/**
	 * Blocks until the Tencent callback arrives and shows no toast. The result is true once any
	 * response came back, not only a successful one.
	 */
	public boolean shareTencent(String content, Double longitude,
			Double latitude, String picUrl, String videoUrl, String videoTitle) {
		return sendTencentWeibo(content, longitude, latitude, picUrl, videoUrl,
				videoTitle, false, true);
	}

	public boolean shareRenen(String text, String token, POChannel item) {
		return feedForwardVideo(token, String.valueOf(4), item, text, false, null);
	}

    /**
     * The lowest value from getWXAppSupportAPI at which a request is sent to the WeChat timeline
     * scene.
     */
    private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private void shareWeixin(POChannel poChannel) {
		sendWXVideo(poChannel);
	}
    private void shareWeixinFriends(POChannel poChannel) {
		sendWXPicForFriends(poChannel);
	}
	/**
	 * Sends a WeChat video message built from the given URL with the app icon as thumbnail. The
	 * timeline scene is chosen only when type is true and the installed WeChat reports at least
	 * TIMELINE_SUPPORTED_VERSION; otherwise the scene is left unset. Failures are logged only.
	 */
	public void sendWXPic(String title, String content, String url, boolean type) {

        try {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");

            // Returns with a toast when WeChat is missing or too old; nothing is sent.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
                return;
            }

            WXVideoObject localWXVideoObject = new WXVideoObject();
            localWXVideoObject.videoUrl = url;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXVideoObject);

            localWXMediaMessage.title = title;
            localWXMediaMessage.description = content;
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            localWXMediaMessage.setThumbImage(b);

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            // The transaction is "video" followed by the current milliseconds, so each request
            // gets its own id.
            localReq.transaction = buildTransaction("video");
            localReq.message = localWXMediaMessage;
            if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION && type) {
                localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
	/**
	 * Shares the video page to a WeChat chat; the scene is left unset. The thumbnail is tried in
	 * order: a memory-cached cover scaled to 100 by 100, then the cover decoded and sampled from a
	 * file, then the app icon. The application's isFromWeixin flag is set before the install
	 * checks, so it is set even when nothing is sent.
	 */
	public void sendWXVideo(POChannel video) {
		VineApplication.isFromWeixin=true;
        try {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");

            if (!api.isWXAppInstalled()) {
                ToastUtils.showToast(R.string.sns_weixin_uninstall);
                return;
            }

            if (!api.isWXAppSupportAPI()) {
                ToastUtils.showToast(R.string.sns_weixin_version_low);
                return;
            }

            WXVideoObject localWXVideoObject = new WXVideoObject();
            localWXVideoObject.videoUrl = "http://www.shortvideo.example/show/" + video.scid + ".htm";
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXVideoObject);

            localWXMediaMessage.title = video.title;
            localWXMediaMessage.description = video.owner_nick + "\n" + StringUtils.getFriendlyTimeDiff(video.ext_finish_time);
            Bitmap b = null;
            
            if (mImageFetcher != null) {
            	b = mImageFetcher.getImageFromMemory(video.getPic());
            	int deviceWidth = 100;
            	int deviceHeight = 100;
        		// 将bitmap缩放为缩略图尺寸
                if(b != null) {
        			// The width and height are scaled independently, so the aspect ratio is not
        			// kept. Example: a 480x360 cover uses factors 100/480 and 100/360 and becomes
        			// 100x100.
        			float scaleWidth = ((float) deviceWidth) / b.getWidth();
        			float scaleHeight = ((float) deviceHeight) / b.getHeight();
        			Matrix matrix = new Matrix();
        			matrix.postScale(scaleWidth, scaleHeight);

        			b = Bitmap
        					.createBitmap(b, 0, 0, b.getWidth(),
        							b.getHeight(), matrix, true);

        		}
                if(b == null) {
                    b = ImageFetcher.decodeSampledBitmapFromFile(video.getPic(), deviceWidth, deviceHeight);
                }
            }
            if(b == null) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            }
            localWXMediaMessage.setThumbImage(b);

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = buildTransaction("video");
            localReq.message = localWXMediaMessage;
            api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * Same message and thumbnail steps as sendWXVideo. The only difference is that the timeline
	 * scene is chosen whenever the installed WeChat reports at least TIMELINE_SUPPORTED_VERSION.
	 */
	public void sendWXPicForFriends(POChannel video) {
        try {
		VineApplication.isFromWeixin=true;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        
        if (!api.isWXAppInstalled()) {
			ToastUtils.showToast(R.string.sns_weixin_uninstall);
        	return;
        }
        
        if (!api.isWXAppSupportAPI()) {
			ToastUtils.showToast(R.string.sns_weixin_version_low);
        	return;
        }
        
		WXVideoObject localWXVideoObject = new WXVideoObject();
		localWXVideoObject.videoUrl = "http://www.shortvideo.example/show/" + video.scid
				+ ".htm";
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXVideoObject);

		localWXMediaMessage.title = video.title;
		localWXMediaMessage.description = video.owner_nick
				+ "\n"
				+ StringUtils
						.getFriendlyTimeDiff(video.ext_finish_time);
        Bitmap b = null;
        
        if (mImageFetcher != null) {
        	b = mImageFetcher.getImageFromMemory(video.getPic());
        	int deviceWidth = 100;
        	int deviceHeight = 100;
    		// 将bitmap缩放为缩略图尺寸
            if(b != null) {
    			float scaleWidth = ((float) deviceWidth) / b.getWidth();
    			float scaleHeight = ((float) deviceHeight) / b.getHeight();
    			Matrix matrix = new Matrix();
    			matrix.postScale(scaleWidth, scaleHeight);

    			b = Bitmap
    					.createBitmap(b, 0, 0, b.getWidth(),
    							b.getHeight(), matrix, true);

    		}
            if(b == null) {
                b = ImageFetcher.decodeSampledBitmapFromFile(video.getPic(), deviceWidth, deviceHeight);
            }
        }
        if(b == null) {
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        }

		localWXMediaMessage.setThumbImage(b);

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = buildTransaction("video");
		localReq.message = localWXMediaMessage;
	 	
	 	int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
		} 
		
		api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Builds a per-request id: the type followed by the current time in milliseconds, or just the
	 * time when type is null.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Posts a status to Sina Weibo through StatusesAPI.update. An empty title is replaced by the
	 * sns_from_miaopai text built from the page URL. location is split as "lat,lon" only when
	 * locationName is non-empty, and a bad value leaves both null. With isBlockThread true the
	 * call waits and returns weiboId; otherwise it returns the value from the previous call.
	 */
	public String sendWeibo(final String scid, final boolean isBlockThread, String title,
			final Activity a, String location, String locationName) {
		if (context == null) {
			return null;
		}
		// Reset here so the blocking loop below waits for this post's callback.
		sendCallback = false;
		String imageUrl = "http://img.shortvideo.example/stream/" + scid + "_m.jpg";
		String videoUrl = "http://www.shortvideo.example/show/" + scid + ".htm";
		if (StringUtils.isEmpty(title)) {
		    title = context.getString(R.string.sns_from_miaopai, videoUrl, videoUrl);
		}
		Logger.systemErr(" update weibo info " + " , imageUrl " + imageUrl
				+ " , title " + title);
		String lat = null;
		String lon = null;
		if(StringUtils.isNotEmpty(locationName)) {
			try {
				String[] locations = location.split(",");
				lat = locations[0];
				lon = locations[1];
			} catch (Exception e) {
			}
		}
		uploadUrlText(title, imageUrl, lat, lon, new RequestListener() {

					@Override
					public void onIOException(IOException paramIOException) {
						Logger.systemErr("IOException " + paramIOException);
					}

					@Override
					public void onError(WeiboException paramWeiboException) {
						// The error message is parsed as JSON for error_code, and the order of the
						// checks matters. Example: 20016 starts with "2" but is in the shown-code
						// list, so it shows its message and sets "-1" instead of being treated as
						// a token failure. 21314 falls to the token branch, and 21601 to the retry
						// branch. A missing code gives 0, which matches none of them.
						sendCallback = true;
						Logger.systemErr("onError " + paramWeiboException);
						try {
							final Integer error = new JSONObject(
									paramWeiboException.getMessage())
									.optInt("error_code");
							if (error != null) {
								if (getShowErrorCode().contains(error)) {
									weiboId = "-1";
									a.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.showToast(getErrorContent().get(error));
										}
									});

								} else if (String.valueOf(error).startsWith(
										"2")) {
									weiboId = "0";
									((Activity) context)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// When otherLoginMethod is 3 the session is ended:
													// the screen closes, the user is logged out and sent
													// to login with is_weibo_token_error. Otherwise only
													// the Weibo binding is dropped: the flag, the two
													// stored preferences and the saved token are
													// cleared, and a hint is shown.
													if (VineApplication
															.getCurrentUser().otherLoginMethod == 3) {
														((Activity) context)
																.finish();
														VineApplication
																.getInstance()
																.logout();
														context.startActivity(new Intent(
																context,
																LoginActivity.class)
																.putExtra(
																		"is_weibo_token_error",
																		true));
													} else {
														VineApplication
																.getCurrentUser().isWeibo = false;

														Utils.removeSharePreference(
																context,
																POUser.TOKEN.USERINFO
																		.toString(),
																POUser.TOKEN.WEIBO_TOKEN
																		.toString());
														Utils.removeSharePreference(
																context,
																POUser.TOKEN.USERINFO
																		.toString(),
																POUser.TOKEN.ISBUILD_WEIBO
																		.toString());
														AccessTokenKeeper
																.clear(context);
														ToastUtils
																.showToast(R.string.weibo_expired_hint3);
													}
												}
											});

								} else if (getRetryCode().contains(error)) {
									weiboId = "0";
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onComplete4binary(
							ByteArrayOutputStream paramByteArrayOutputStream) {
					}

					@Override
					public void onComplete(String paramString) {
						Logger.systemErr("onComplete " + paramString);
						// The toast is skipped when blocking, so the blocking caller decides what
						// to show.
						if (!isBlockThread) {
							a.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtils.showToast(a.getString(R.string.send_weibo_success));
								}
							});
						}
						try {
							JSONObject weiboJsonObject = new JSONObject(
									paramString);
							// An unparsable body leaves weiboId unchanged, but sendCallback and
							// weiboResult are still set to true.
							weiboId = weiboJsonObject.optString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendCallback = true;
						weiboResult = true;
					}
				});
		// Polls once a second until one of the callbacks that set sendCallback has run.
		while (!sendCallback && isBlockThread) {
			try {
                Thread.sleep(1* 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
		return weiboId;
	}

	/**
	 * Built once from the token saved by AccessTokenKeeper. Clearing that token later does not
	 * reset this cached instance, which only setStatusesAPI replaces.
	 */
	public StatusesAPI getStatusesAPI() {
		if(statusesAPI == null) {
			if(context == null) {
				context = VineApplication.getInstance();
			}
			setStatusesAPI(new StatusesAPI(
					AccessTokenKeeper.readAccessToken(context)));
		}						
		return statusesAPI;
	}

	public void setStatusesAPI(StatusesAPI statusesAPI) {
		this.statusesAPI = statusesAPI;
	}

	/**
	 * 更新微博内容
	 * 
	 * @param status 微博内容
	 */
	public void uploadUrlText(String status, String file, String lat,
			String lon, RequestListener listener) {
		// Only status, lat, lon and the listener reach update; the file argument is not passed on.
		getStatusesAPI().update(status, lat, lon, listener);
	}

	/**
	 * Checks a Sina token synchronously, so the caller's thread waits for the request. The token
	 * is valid when the response has no error_code and expire_in is above zero. On an exception
	 * the previous isCheckOk value is returned.
	 */
	public boolean checkUserToken(String accessToken, final String weiboId) {
		try {
			String url = "https://api.weibo.com/oauth2/get_token_info";
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("access_token", accessToken);
			String body = BaseAPI.postRequestString(url, params);
			Logger.systemErr("body " + body);
			JSONObject json = new JSONObject(body);
			if (!json.has("error_code") && json.optLong("expire_in") > 0L) {
				isCheckOk = true;
			} else {
				isCheckOk = false;
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return isCheckOk;
	}

	/**
	 * Requests the user's timeline with a listener that ignores every outcome.
	 */
	public void userTimeLine(String accessToken) {
		StatusesAPI statusesAPI = new StatusesAPI(
				AccessTokenKeeper.readAccessToken(context));
		statusesAPI.userTimeline(accessToken, new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {

			}

			@Override
			public void onError(WeiboException arg0) {

			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream arg0) {

			}

			@Override
			public void onComplete(String arg0) {

			}
		});
	}
	
	/**
	 * Asks Sina Weibo to make the user follow a fixed account id and name; all results are
	 * ignored.
	 */
	public void followMiaopaiAccount() {
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(
				AccessTokenKeeper.readAccessToken(context));
	    friendshipsAPI.create(3044746573l, "秒拍", new RequestListener() {
			
			@Override
			public void onIOException(IOException arg0) {
				
			}
			
			@Override
			public void onError(WeiboException arg0) {
				
			}
			
			@Override
			public void onComplete4binary(ByteArrayOutputStream arg0) {
				
			}
			
			@Override
			public void onComplete(String arg0) {
			}
		});
	}

	/**
	 * Answers a pending request from the Weibo client with a "home" command message, reusing that
	 * request's transaction and package name. Does nothing when no request bundle is stored, and
	 * swallows any exception.
	 */
	public void startWeiboApp() {
        try {
            // 从当前应用唤起微博
            WeiboMessage weiboMessage = new WeiboMessage();
            CmdObject tObject = new CmdObject();
            tObject.cmd = "home";
            weiboMessage.mediaObject = tObject;
            ProvideMessageForWeiboResponse resp = new ProvideMessageForWeiboResponse();
            if(VineApplication.getInstance().getWeiboBundle() == null) { 
                return;
            }
            ProvideMessageForWeiboRequest req = new ProvideMessageForWeiboRequest(VineApplication.getInstance().getWeiboBundle());
            if (req != null && resp != null && weiboMessage != null) {
                resp.transaction = req.transaction;
                resp.message = weiboMessage;
                resp.reqPackageName = req.packageName;
                VineApplication.getInstance().getWeiboAPI().sendResponse(resp);
            }
        } catch (Exception e) {
        }
	}

	/**
	 * Shows the "sent" dialog on the UI thread, and only while the Activity is not finishing. Keep
	 * clears isFromSina; the other button opens Weibo through startWeiboApp.
	 */
	public void openDialogForShareWeibo(final Activity a) {
		a.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (a != null && !a.isFinishing()) {
					new AlertDialog.Builder(a).setTitle(R.string.hint)
							.setMessage(R.string.sns_send_success)
							.setPositiveButton(R.string.sns_keep, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									VineApplication.getInstance();
									VineApplication.isFromSina = false;
								}
							}).setNegativeButton(R.string.sns_go_weibo, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startWeiboApp();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * 针对新浪微博错误码进行管理
	 * @return
	 */
	private HashMap<Integer, String> getErrorContent() {
		// Holds the same four codes as getShowErrorCode, so every code that sendWeibo displays has
		// a message here.
		if (hashContent == null) {
			hashContent = new HashMap<Integer, String>(4);
			hashContent.put(20016, context.getString(R.string.weibo_20016));
			hashContent.put(20017, context.getString(R.string.weibo_20017));
			hashContent.put(20019, context.getString(R.string.weibo_20019));
			hashContent.put(20038, context.getString(R.string.weibo_20038));
		}
		return hashContent;

	}

	private ArrayList<Integer> getErrorCode() {
		Integer[] errorCode = { 20033, 21314, 21315, 21316, 21317, 21318,
				21319, 21327, 21332, 21334, 21501, 21610 };
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer i : errorCode) {
			list.add(i);
		}
		return list;
	}

	/**
	 * Returns a new list on each call; contains compares boxed Integers by value, so the error
	 * from sendWeibo matches.
	 */
	private ArrayList<Integer> getRetryCode() {
		Integer[] retryCode = { 21601 };
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer i : retryCode) {
			list.add(i);
		}
		return list;
	}

	/**
	 * Codes whose message from getErrorContent is shown to the user. sendWeibo checks this list
	 * before the "starts with 2" rule.
	 */
	private ArrayList<Integer> getShowErrorCode() {
		Integer[] showErrorMsgCode = { 20016, 20017, 20019, 20038 };
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer i : showErrorMsgCode) {
			list.add(i);
		}
		return list;
	}

	/**
	 * 
	 * <b>描述:</b>提示对话框
	 * 
	 * @param c
	 * @param isLogin
	 */
	public static void weiboAlertDialog(final Context c, boolean isLogin) {
		// A non-cancelable notice that only its yes button dismisses.
		new AlertDialog.Builder(c).setMessage(R.string.weibo_expired_hint)
				.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
	}
	
	/**
	 * Sends text, location, cover URL and video link through the Tencent Weibo addMulti call. Any
	 * callback sets sendCallback, so the return value means that a response arrived, not that the
	 * post succeeded. Without blocking it is usually false, because the method returns before the
	 * callback runs.
	 */
	private boolean sendTencentWeibo(String content, Double longitude,
			Double latitude, String picUrl, String videoUrl, String videoTitle,
			final boolean isToast, boolean isBlockThread) {
		sendCallback = false;
		getTencentWeiboAPI().addMulti(context, "json", content, longitude,
				latitude, picUrl, videoUrl, videoTitle, null, null, null, 0, 0,
				new HttpCallback() {

					@Override
					public void onResult(Object paramObject) {
						ModelResult m = (ModelResult) paramObject;
						// The API error message is only logged; it does not change the result.
						Logger.systemErr("[feedutil]ModelResult paramObject "
								+ m.getError_message());
						sendCallback = true;
						// The toast is posted to the UI thread because the HTTP callback may not
						// run on it.
						if (isToast) {
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtils
											.showToast(context.getString(R.string.send_tencent_success));
								}
							});
						}
					}
				}, null, 4);
		while (!sendCallback && isBlockThread) {
			try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		}
		return sendCallback;
	}
	
	/**
	 * Opens the Weibo client's share screen with a text-only message: description followed
	 * directly by httpUrl. title is not used in the message.
	 */
	public void sendWeiboMessage(final Activity a, String title, String description, String httpUrl) {
		Bitmap bitmap = BitmapFactory.decodeResource(a.getResources(), R.drawable.app_icon);
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        req.transaction = String.valueOf(System.currentTimeMillis());
		TextObject textObject = new TextObject();
		textObject.text = description + httpUrl;
		weiboMessage.textObject = textObject;
		req.multiMessage = weiboMessage;
        // 发送请求消息到微博，唤起微博分享界面
		Logger.systemErr("weibo send is " + getWeiboAPI().sendRequest(a, req));
	}
	
	/**
	 * Opens the Weibo share screen with the video's topic and title as text and a video card. The
	 * thumbnail is tried in order: the memory cache, then the local image cache, scaled to 100 by
	 * 100; then a sampled file decode; then the app icon.
	 */
	public void reqVideoMsgForNew(POChannel video, final Activity a) {
        Bitmap b = null;
        
        if (mImageFetcher != null) {
        	b = mImageFetcher.getImageFromMemory(video.getPic());
        	if(b == null) { // 如果内存中取出来为空就取文件系统中的
        	    b = mImageFetcher.getImageFromLocal(video.getPic());
        	}
        	int deviceWidth = 100;
        	int deviceHeight = 100;
    		// 将bitmap缩放为缩略图尺寸
            if(b != null) {
    			float scaleWidth = ((float) deviceWidth) / b.getWidth();
    			float scaleHeight = ((float) deviceHeight) / b.getHeight();
    			Matrix matrix = new Matrix();
    			matrix.postScale(scaleWidth, scaleHeight);

    			b = Bitmap
    					.createBitmap(b, 0, 0, b.getWidth(),
    							b.getHeight(), matrix, true);

    		}
            if(b == null) {
                b = ImageFetcher.decodeSampledBitmapFromFile(video.getPic(), deviceWidth, deviceHeight);
            }
        }
        if(b == null) {
            b = BitmapFactory.decodeResource(a.getResources(), R.drawable.app_icon);
        }
        
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Missing topic or title become empty strings, so the fixed send_weibo_text3 text is
        // always included.
        weiboMessage.textObject = getTextObj(((StringUtils.isNotEmpty(video.topic) ? video.topic : "")
                + context.getString(R.string.send_weibo_text3)
                + (StringUtils.isNotEmpty(video.title) ? video.title : "")));
        weiboMessage.mediaObject = getVideoObj(b, video);
        req.multiMessage = weiboMessage;
        Logger.systemErr("weibo send is " + getWeiboAPI().sendRequest(a, req));
	}

	/**
	 * Registers the Sina SDK client on first use, so callers never receive null from here.
	 */
	public IWeiboAPI getWeiboAPI() {
		if(weiboAPI == null) {
			registerAPI();
		}
		return weiboAPI;
	}
	
	public void registerAPI() {
		if(weiboAPI == null) {
			// Registers with the app key from Constants and logs whether registerApp succeeded.
			weiboAPI = WeiboSDK.createWeiboAPI(context, Constants.getSinaConsumerKey());
			Log.e("Yixia", "weibo register " + weiboAPI.registerApp());
		}
	}
	
	/**
	 * Builds the Weibo video card: fixed title text, a description from topic, title and nickname,
	 * play page as action, and the play URL for both normal and HD data.
	 */
	private VideoObject getVideoObj(Bitmap b, POChannel video) {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = com.sina.weibo.sdk.utils.Util.generateId();
        videoObject.title = context.getString(R.string.send_weibo_text);
        videoObject.description = (StringUtils.isNotEmpty(video.topic) ? video.topic : "") 
        		+ context.getString(R.string.send_weibo_text2, (StringUtils.isNotEmpty(video.title) ? video.title : ""),
        		(StringUtils.isNotEmpty(video.owner_nick) ? video.owner_nick : ""));
        videoObject.setThumbImage(b);
        videoObject.actionUrl = video.getVideoPlayHtml();
        videoObject.dataUrl = video.getVideoPlayUrl();
        videoObject.dataHdUrl = video.getVideoPlayUrl();
        // A zero length is replaced by 10 on the channel itself before use, so later readers of
        // ext_length also see 10.
        if(video.ext_length == 0) {
            video.ext_length = 10;
        }
        videoObject.duration = video.ext_length;
        return videoObject;
    }
	
    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
    
    /**
     * Creates the shared QQAuth and Tencent instances on VineApplication the first time, then
     * reuses this instance's QQShare, which keeps the token it was built with. Sends the owner's
     * nickname as title, the video title as summary and the page URL as target. The share runs on
     * a new thread, and the listener only logs.
     */
    public void doShareToQQ(final POChannel poChannel){

		if (VineApplication.mQQAuth == null) {
			VineApplication.mQQAuth = QQAuth.createInstance(
					Constants.getQQAppId(), context);
			VineApplication.mTencent = Tencent.createInstance(Constants.getQQAppId(), context);
		}
		if (mQQShare == null) {
			mQQShare = new QQShare(context, VineApplication.mQQAuth
					.getQQToken());
		}
		final String videoUrl = "http://www.shortvideo.example/show/" + poChannel.scid + ".htm";
    	final Bundle params = new Bundle();
    	params.putString("title", poChannel.owner_nick);
    	params.putString("targetUrl", videoUrl);
    	params.putString("summary", poChannel.title );
    	params.putString("appName", context.getString(R.string.app_name));
    	params.putInt("req_type", 1);
    	
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			mQQShare.shareToQQ((Activity)context, params, new IUiListener() {

    				@Override
    				public void onError(UiError arg0) {
    					Logger.systemErr("onError: " +  arg0.errorMessage);
    				}

    				@Override
    				public void onComplete(Object arg0) {
    					Logger.systemErr("onComplete: " + arg0.toString());
    				}

    				@Override
    				public void onCancel() {
    					Logger.systemErr("onCancel: "  );
    				}
    			});
    		}}).start();
    

	}
    /**
     * Same flow as doShareToQQ with caller-supplied title, text and URL. This path creates only
     * the QQAuth instance, not Tencent.
     */
    public void inviteToQQ(String titile, String text, String url){

		if (VineApplication.mQQAuth == null) {
			VineApplication.mQQAuth = QQAuth.createInstance(
					Constants.getQQAppId(), context);
		}
		if (mQQShare == null) {
			mQQShare = new QQShare(context, VineApplication.mQQAuth
					.getQQToken());
		}
    	final Bundle params = new Bundle(); 
    	params.putString("title", titile); 
    	params.putString("targetUrl", url);
		params.putString("summary", text);
		params.putString("appName", context.getString(R.string.app_name));
    	
    	params.putInt("req_type", 1);
    	
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			mQQShare.shareToQQ((Activity) context, params, new IUiListener() {

    				@Override
    				public void onError(UiError arg0) {
    					Logger.systemErr("onError: " +  arg0.errorMessage);
    				}

    				@Override
    				public void onComplete(Object arg0) {
    					Logger.systemErr("onComplete: " + arg0.toString());
    				}

    				@Override
    				public void onCancel() {
    					Logger.systemErr("onCancel: "  );
    				}
    			});
    		}}).start();
    

	
    }
    
    
    /**
     * Shares to Qzone with one image URL, falling back to the miaopai_icon string resource when
     * imageUrl is empty. The Tencent instance is created on first use, the share runs on a new
     * thread, and only errors are logged.
     */
    public void doShareToQzone(String title,String summary, String httpUrl, String imageUrl){

		if (VineApplication.mTencent == null) {
			VineApplication.mTencent = Tencent.createInstance(
					Constants.getQQAppId(), context);
		}
    	final Bundle params = new Bundle();
    	params.putInt("req_type", 1);
    	params.putString("title", title);
    	params.putString("summary", summary);
    	params.putString("targetUrl", httpUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(StringUtils.isNotEmpty(imageUrl)) {
			imageUrls.add(imageUrl);
		} else {
			imageUrls.add(context.getString(R.string.miaopai_icon));			
		}
		params.putStringArrayList("imageUrl", imageUrls);
    	
    	new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			VineApplication.mTencent.shareToQzone((Activity) context, params,new IUiListener() {
    				

    				@Override
    				public void onError(UiError arg0) {
    					Logger.systemErr("onError: " +  arg0.errorMessage);
    				}

    				@Override
    				public void onComplete(Object arg0) {
    				}

    				@Override
    				public void onCancel() {
    				}
    			});
    		}
    	
    		
    	}).start();
    

	}
}
