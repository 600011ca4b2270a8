/*
 * Shows a share screen for a recorded video. onCreate copies the video's details and a POChannel
 * from the launching Intent into fields, then routes every tap to onClick. onClick either closes
 * the screen, returns to the home tabs, or builds a quoted caption from the channel's title and
 * topic. That caption goes to a Weibo share dialog or to shareHelper for WeChat. The WeChat
 * branches first pass through isReadyToShare, which needs a non-empty scid.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.friend.ShareSinaDialog;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

public class ShareVideoActivityX extends BaseActivity implements
		OnClickListener {
	private String scid;
	private String capture;
	protected MediaObject mediaObject;
	private String videoPath;
	private String output;
	/** 视频时长 */
	private int duration;
	private POChannel channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_video_x);
		// Every extra is optional; a missing string extra leaves its field null.
		mediaObject = (MediaObject) getIntent().getSerializableExtra(
				"extra_media_object");

		scid = getIntent().getStringExtra("scid");
		// Falls back to 0 when the launcher sent no duration.
		duration = getIntent().getIntExtra("duration", 0);
		capture = getIntent().getStringExtra("capture");
		output = getIntent().getStringExtra("output");
		videoPath = getIntent().getStringExtra("mVideoPath");
		// The Weibo and WeChat branches read channel fields, so sharing depends on this extra
		// being present; each branch skips sharing when it is missing.
		channel = (POChannel) getIntent().getSerializableExtra("channel");
		Logger.log("scid:" + scid + ",capture:" + capture + ",mVideoPath:"
				+ videoPath);

		// titleRight and titleLeft are not declared here, so they come from BaseActivity.
		titleRight.setText(R.string.bottom_feed);
		titleRight.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_weixinfriend).setOnClickListener(this);
		findViewById(R.id.theme_meihua).setOnClickListener(this);
		findViewById(R.id.add_music).setOnClickListener(this);
		findViewById(R.id.add_tiezhi).setOnClickListener(this);
	}

	/**
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finishWithResult(false);
			return;
		case R.id.titleRightTextView:
			// 返回首页
			openActivity(FragmentTabsActivity.class);
			finishWithResult(true);
			return;
		case R.id.share_weibo:
			// A user without a Weibo binding is sent to the login screen, and sharing stops; the
			// share button has to be tapped again after logging in.
			if (!VideoApplication.getCurrentUser().isWeibo) {
				startActivity(new Intent(this, LoginWeiboActivity.class)
						.putExtra("isFromShareItem", true));
				return;
			}

			if (channel == null) {
				break;
			}
			// Caption cases: title only gives a quote, the title, a space and a quote; topic only
			// gives the topic in quotes; both give the title and topic joined inside one pair of
			// quotes; neither gives an empty string.
			String topicStr = "";
			if (StringUtils.isNotEmpty(channel.title) && StringUtils.isEmpty(channel.topicStr)) {
				topicStr = StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title
						+ " \"" : "";
			} else if (StringUtils.isEmpty(channel.title)
					&& StringUtils.isNotEmpty(channel.topicStr)) {
				topicStr = "\""
						+ (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr
								+ "\"" : "");
			} else if (StringUtils.isNotEmpty(channel.title)
					&& StringUtils.isNotEmpty(channel.topicStr)) {
				topicStr = (StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title
						: "")
						+ (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr
								+ "\"" : "");
			}

			// The link is built from the channel's scid and is used only inside the closing text
			// of the share dialog.
			String url = "http://www.video-share.example/show/" + channel.scid + ".htm";

			// share_weibo_dialog is a format resource that takes the caption as its argument; an
			// empty caption passes an empty string.
			String title = getString(R.string.share_weibo_dialog,
					StringUtils.isNotEmpty(topicStr) ? topicStr : "");

			// 弹出sina分享模块
			Intent sinaIntent = new Intent(this, ShareSinaDialog.class);
			sinaIntent.putExtra("title", title);
			sinaIntent.putExtra("scid", channel.scid);
			sinaIntent.putExtra("pic", channel.getPic());
			sinaIntent.putExtra("share_end_title",
					getString(R.string.share_weibo_dialog_end, url));
			startActivity(sinaIntent);
			break;
		case R.id.share_weixinfriend: {
			if (isReadyToShare(v)) {
				// The application-wide weixinShareFlag is cleared before each WeChat hand-off.
				VideoApplication.weixinShareFlag = false;
				if (channel != null) {
					// With no topic and no title, the share_weixin text moves to the second text
					// argument and the first is empty. Otherwise share_weixin goes first and the
					// quoted title plus topic second.
					if (!StringUtils.isNotEmpty(channel.topicStr)
							&& !StringUtils.isNotEmpty(channel.title)) {
						shareHelper.shareToWeixinFriends(channel, "",
								getString(R.string.share_weixin));
					} else {
						shareHelper.shareToWeixinFriends(
								channel,
								getString(R.string.share_weixin),
								"\"" + channel.title + ( channel.topicStr)
										+ "\"");
					}
				}
			}
			break;
		}
		case R.id.share_weixin: {
			if (isReadyToShare(v)) {
				VideoApplication.weixinShareFlag = false;
				if (channel != null) {
					if (!StringUtils.isNotEmpty(channel.topicStr)
							&& !StringUtils.isNotEmpty(channel.title)) {
						shareHelper.shareToWeixin(channel, "", getString(R.string.share_weixin));
					} else {
						shareHelper.shareToWeixin(
								channel,
								getString(R.string.share_weixin),
								"\"" + channel.title + ( channel.topicStr)
										+ "\"");
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 结束页面
	 * 
	 * @param flag
	 *            为true时返回RESULT_OK
	 */
	@Override
	public void finishWithResult(boolean flag) {
		// With flag false no result is set, so the caller gets the platform default,
		// RESULT_CANCELED.
		if (flag) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * 是否可以分享
	 */
	private boolean isReadyToShare(View v) {
		// The only condition for sharing is a non-empty scid. The network check only chooses
		// whether to show a toast, and the method returns false either way.
		if (StringUtils.isNotEmpty(scid)) {
			return true;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(R.string.maybe_know_load_failed);
		}
		return false;
	}

	/**
	 * @see BaseActivity#onActivityResult(int, int, Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cases for request codes 302 and 301 take no action, so every result ends up
		// delegated to BaseActivity.
		switch (requestCode) {
		case 302:
			switch (resultCode) {
			case RESULT_OK:
				break;
			default:
				break;
			}
			break;
		case 301:
			switch (resultCode) {
			case RESULT_OK:
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
