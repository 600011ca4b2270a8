/*
 * Shows a share screen for a recorded video: onCreate reads the video's details from the launching
 * intent, and onClick routes taps on the title bar and share buttons. The Weibo button needs a
 * bound Weibo account, quotes the channel's title and topic, and opens ShareSinaDialog with that
 * text, the scid and the picture. The two weixin buttons pass only when isReadyToShare allows,
 * then clear AppConfig.weixinShareFlag and hand the channel to feedUtils. Both title-bar buttons
 * end the screen through finishWithResult.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.newui.BindWeiboActivity;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.share.ui.ShareSinaDialog;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

public class ShareVideoActivityX extends BaseActivity implements View.OnClickListener {
	protected MediaObject mediaObject;
	private String capturePath;
	private String scid;

	private String videoPath, outputPath;
	private int videoDuration;

	private POChannel channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_video_x);
		// Extra keys must match what the launching screen puts. channel may be null, and the Weibo
		// and weixin branches then do nothing.
		mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
		scid = getIntent().getStringExtra("scid");
		videoDuration = getIntent().getIntExtra("duration", 0);
		capturePath = getIntent().getStringExtra("capture");
		outputPath = getIntent().getStringExtra("output");
		videoPath = getIntent().getStringExtra("mVideoPath");
		channel = (POChannel) getIntent().getSerializableExtra("channel");
		Logger.log("scid:" + scid + ",capture:" + capturePath + ",mVideoPath:" + videoPath);
		// titleRightTextView and titleLeftView come from BaseActivity; the right one opens the
		// feed and the left one backs out.
		titleRightTextView.setText(R.string.bottom_feed);
		titleRightTextView.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_weixinfriend).setOnClickListener(this);

		findViewById(R.id.theme_meihua).setOnClickListener(this);
		findViewById(R.id.add_music).setOnClickListener(this);
		findViewById(R.id.add_tiezhi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finishWithResult(false);
			break;
		case R.id.titleRightTextView:
			openActivity(FragmentTabsActivity.class);
			finishWithResult(true);
			break;
		case R.id.share_weibo:
			// Without a bound account the binding screen opens and the share stops, so the user
			// must tap again after binding.
			if (!VideoApplication.getUser().isWeibo) {
				startActivity(new Intent(this, BindWeiboActivity.class).putExtra("isFromShareItem", true));
				return;
			}

			if (channel == null) {
				break;
			}

			// Quote the title and/or topic for the Weibo share text
			String title = "";
			// Traced examples: title "A" and empty topic gives "\"A \""; empty title and topic
			// "#t#" gives "\"#t#\""; both give "\"A#t#\""; neither leaves title empty.
			if (StringUtils.isNotEmpty(channel.title) && StringUtils.isEmpty(channel.topicStr)) {
		        if (StringUtils.isNotEmpty(channel.title))
		        	title = "\"" + channel.title + " \"";
			} else if (StringUtils.isEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
				title += "\"" + (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr + "\"" : "" ) ;
			} else if (StringUtils.isNotEmpty(channel.title) && StringUtils.isNotEmpty(channel.topicStr)) {
				title += (StringUtils.isNotEmpty(channel.title) ? "\"" + channel.title : "") + 
						 (StringUtils.isNotEmpty(channel.topicStr) ? channel.topicStr + "\"" : "");
			}
			
			String url = "http://www.miaopai.com/show/" + channel.scid + ".htm";
			
			// The quoted text, or "" when none was built, fills the format argument of the
			// share_weibo_dialog string.
			title = getString(R.string.share_weibo_dialog, StringUtils.isNotEmpty(title) ? title : "");
			
			Intent intent = new Intent(this, ShareSinaDialog.class);
			intent.putExtra("title", title);
			intent.putExtra("scid", channel.scid);
			intent.putExtra("pic", channel.getPic());
			// The closing text is formatted with a show-page address built from channel.scid.
			intent.putExtra("share_end_title", getString(R.string.share_weibo_dialog_end, url));
			
			startActivity(intent);
			break;
		case R.id.share_weixinfriend:
			// Readiness depends on the scid extra from the intent, not on channel.scid.
			if (isReadyToShare(v)) {
				AppConfig.weixinShareFlag = false;
				if (channel != null) {
					if (StringUtils.isNotEmpty(channel.topicStr)|| StringUtils.isNotEmpty(channel.title)) {
						// The title and topic are joined with no separator and wrapped in one pair
						// of quotes.
						feedUtils.shareWeixinFriends(channel,getString(R.string.share_weixin),"\""+channel.title+channel.topicStr+"\"");
					} else {
						// With neither title nor topic, the second argument is "" and the
						// share_weixin string moves to the third.
						feedUtils.shareWeixinFriends(channel,"",getString(R.string.share_weixin));
					}
				}	
			}
			break;
		case R.id.share_weixin:
			if (isReadyToShare(v)) {
				AppConfig.weixinShareFlag = false;
				if (channel != null) {
					if (StringUtils.isNotEmpty(channel.topicStr)|| StringUtils.isNotEmpty(channel.title))
						feedUtils.shareWeixin(channel,getString(R.string.share_weixin),"\""+channel.title+channel.topicStr+"\"");
					else
						feedUtils.shareWeixin(channel,"",getString(R.string.share_weixin));
				}	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only true sets RESULT_OK; false finishes without setting a result, so the caller sees
	 * Android's default.
	 */
	public void finishWithResult(boolean completeRecording) {
		if (completeRecording) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * A missing scid returns false. The toast shows only when the network is down, so with a
	 * network the tap does nothing.
	 */
	private boolean isReadyToShare(View v) {
		if (StringUtils.isNotEmpty(scid)) {
			return true;
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.show(R.string.maybe_know_load_failed);
			}
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 301:
			switch (resultCode) {
			default:
				break;
			}
			break;
		case 302:
			switch (resultCode) {
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Every branch above only breaks, so each result reaches the superclass handler unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
