/*
 * Routes an app launch that comes from an outside link to the right screen, then closes itself. A
 * launch carrying the _weibo_appPackage extra only records the launch in VideoApplication and
 * opens the main tabs. A VIEW intent with a data URI is dispatched on its type query parameter to
 * the video detail, login, recorder, internal browser or topic screens. The video-detail path
 * waits for a result, and onActivityResult then opens the main tabs.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.recorder.ui.VideoRecorderActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;

/**
 * 外部的链接发起的操作
 */
public class AppStartFromSina extends BaseActivity {
	/**
	 * Kept in a field because onActivityResult uses it to tell that the video-detail path was
	 * taken.
	 */
	private String actionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Logger.log("Miaopai", "savedInstanceState "+getIntent().getExtras());
		Logger.log("Miaopai", "_weibo_appPackage "+getIntent().getStringExtra("_weibo_appPackage"));

		Intent intent = this.getIntent();
		// An intent with the _weibo_appPackage extra never reaches the URI handling below; its
		// extras go to handleStartExtras instead.
		if(intent==null||getIntent().getStringExtra("_weibo_appPackage")!=null){
			// 从微博客户端启动
			VideoApplication.getInstance().launchType = 1;
			VideoApplication.startFromSina = true;
			VideoApplication.getInstance().handleStartExtras(this.getIntent().getExtras());
			Intent intent_main = new Intent(this, FragmentTabsActivity.class);
			intent_main.putExtra("from", "AppStartFromSina");
			startActivity(intent_main);
			finish();
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				// 视频分类
				String categoryString = uri.getQueryParameter("category");
				// 视频的名称
				String titleString = uri.getQueryParameter("title");
				// 用户的suid
				String uidString = uri.getQueryParameter("suid");
				// 视频的scid
				String scidString = uri.getQueryParameter("scid");
				//主题
				String theme = uri.getQueryParameter("theme");
				//话题
				String topic = uri.getQueryParameter("topic");
				//话题id
				String stpid = uri.getQueryParameter("stpid");
				// 跳转的页面地址
				String urlString = uri.getQueryParameter("url");
				//动作类型
				actionType = uri.getQueryParameter("type");
				if (actionType != null) {
					String urlPending = "http://m.videoapp.example/app.php?type=" + actionType;
					int typeInt=0;
					try {
						// A non-numeric type leaves typeInt at 0, so type=abc, for example, is
						// handled as a video-detail link.
						typeInt=Integer.parseInt(actionType);
					}catch(Exception e){}

					Logger.log("typeInt:"+typeInt+",scid:"+scidString);
					switch (typeInt) {
						case 0://video_detail
							if (VideoApplication.isLoggedIn()) {
								Intent intent_detail=new Intent(this, VideoDetailActivity1.class);
								intent_detail.putExtra("scid",scidString);
								// The request code is typeInt, here 0, which is what
								// onActivityResult checks; returning skips finish so this activity
								// stays to receive the result.
								startActivityForResult(intent_detail, typeInt);
								return;
							} else {
								// A logged-out user goes to login with the pending link carried as
								// startUrl, for example the base URL ending in type=0&scid=
								// followed by the scid value.
								urlPending += "&scid=" + scidString;
								startActivity(new Intent(this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", urlPending));
							}
							break;
						case 1://user_home
							// A logged-in user gets no new screen here; the activity just finishes
							// below.
							if (!VideoApplication.isLoggedIn()) {
								urlPending += "&suid=" + uidString;
								startActivity(new Intent(this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", urlPending));
							}
							break;
						case 2:
							break;
						case 3://record camera
							if (VideoApplication.isLoggedIn()) {
								Intent intent_record=new Intent(this, VideoRecorderActivity.class);
								intent_record.putExtra("suid", VideoApplication.getSuid());
								intent_record.putExtra("weiboToken", VideoApplication.getWeiboToken());
								intent_record.putExtra("theme", theme);
								intent_record.putExtra("topic",topic);
								intent_record.putExtra("from", "AppStartFromSina");
								startActivity(intent_record);
							} else {
								// Logged out, the main tabs open with the pending link as
								// startUrl; theme and topic are not passed on this path.
								Intent intent_main=new Intent(this, FragmentTabsActivity.class);
								intent_main.putExtra("isFromUrl", true);
								intent_main.putExtra("startUrl", urlPending);
								startActivity(intent_main);
							}
							break;
						case 7://url
							if(StringUtils.isNotEmpty(urlString)){
								Intent intent_web=new Intent(this, InternalBrowserActivity.class);
								intent_web.putExtra("title", titleString);
								intent_web.putExtra("url", urlString);
								startActivity(intent_web);
							}else{
								startActivity(new Intent(this, FragmentTabsActivity.class));
							}
							break;
						case 8://topic
							// Tabs are started before the topic screen, so the topic opens on top
							// of them.
							startActivity(new Intent(this, FragmentTabsActivity.class));
							Intent topic_intent=new Intent(this, TopicActivity3.class);
							topic_intent.putExtra("stpName", topic);
							topic_intent.putExtra("stpId", stpid);
							topic_intent.putExtra("from", "AppStartFromSina");
							startActivity(topic_intent);
							break;
								default:
							startActivity(new Intent(this, FragmentTabsActivity.class));
							break;
					}
				} else {
					startActivity(new Intent(this, FragmentTabsActivity.class));
				}
				// Reached by every type except a logged-in video-detail launch; an intent that is
				// not VIEW or has no URI never gets here.
				finish();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code opens the main tabs and closes this activity, since the switch has only
		// a default branch.
		if (actionType!=null && requestCode == 0) {
			switch (resultCode) {
					default:
						openActivity(FragmentTabsActivity.class);
						finish();
						break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
