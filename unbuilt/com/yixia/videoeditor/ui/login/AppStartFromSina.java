/*
 * Routes an incoming launch to a screen inside the app. A VIEW intent without the
 * "_weibo_appPackage" extra is treated as a link: its query "type" picks the target (video detail,
 * profile, recorder, topic, web page or main tabs), and the login state decides whether the user
 * is sent to login first. When the extra is present, the Weibo extras are stored on the
 * application and the main tabs open. The detail page is started for a result, and
 * onActivityResult then opens the tabs and closes this screen.
 */
package com.yixia.videoeditor.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.record.VideoRecorderActivity;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * 
 * 新浪微博返回到miaopai的页面
 */
public class AppStartFromSina extends BaseActivity {

	/**
	 * The link's raw "type" query value; onActivityResult acts only when it was set, which means a
	 * link was handled.
	 */
	private String type;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.log("Miaopai", "savedInstanceState "+getIntent().getExtras());
		Logger.log("Miaopai", "_weibo_appPackage "+getIntent().getStringExtra("_weibo_appPackage"));
		
		Intent actionView = getIntent();
		
		// The extra decides which branch runs: any intent carrying it, even one that is also a
		// VIEW link, takes the else branch.
		if(actionView!=null && getIntent().getStringExtra("_weibo_appPackage") == null){
			String action = actionView.getAction();
			
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri sourceTitle = actionView.getData();
				if(sourceTitle !=null){
					sourceTitle.getQueryParameter("category");
					String title = sourceTitle.getQueryParameter("title");
					String suid = sourceTitle.getQueryParameter("suid");
					String scid = sourceTitle.getQueryParameter("scid");
					String theme = sourceTitle.getQueryParameter("theme");
					String topic = sourceTitle.getQueryParameter("topic");
					String stpid = sourceTitle.getQueryParameter("stpid");
					String linkUrl = sourceTitle.getQueryParameter("url");
					type = sourceTitle.getQueryParameter("type");
					
					if(type != null){
						String startUrl = "http://m.example/miaopai.php?type="+type;
						
						// A missing number stays 0, so a non-numeric type such as "abc" fails to
						// parse and opens the video detail page just like "0".
						int typeInt = 0;
						try {
							typeInt = Integer.parseInt(type);
						} catch (Exception e) {
							
						}
						
						Logger.log("typeInt:"+typeInt+",scid:"+scid);
						switch(typeInt){
						case 0://视频详情页
							if(VideoApplication.isLoggedIn()){
								Intent intent = new Intent(this, VideoDetailActivity1.class);
								intent.putExtra("scid", scid);
								// Returning skips finish(), so this screen stays alive until the
								// detail page returns, and onActivityResult closes it then.
								startActivityForResult(intent, 0);
								return;
							}else{
								startUrl +="&scid=" + scid;
								// The login screen gets the rebuilt link, for example
								// "...?type=0&scid=..." with the clicked scid appended, to resume
								// after login.
								startActivity(new Intent(AppStartFromSina.this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", startUrl));
							}
							break;
						case 1://个人信息页
							// A logged-in user gets no new screen here, and the code below only
							// closes this one.
							if(!VideoApplication.isLoggedIn()){
								startUrl +="&suid=" + suid;
								startActivity(new Intent(AppStartFromSina.this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", startUrl));
							}
							break;
						// Type 2 starts nothing and only closes this screen.
						case 2:
							break;
						case 3://拍摄页
							if(VideoApplication.isLoggedIn()){
								Intent recorderIntent = new Intent(AppStartFromSina.this, VideoRecorderActivity.class);
								recorderIntent.putExtra("suid", VideoApplication.getSuid());
								recorderIntent.putExtra("weiboToken", VideoApplication.getWeiboToken());
								recorderIntent.putExtra("theme", theme);
								recorderIntent.putExtra("topic", topic);
								recorderIntent.putExtra("from", "AppStartFromSina");
								startActivity(recorderIntent);
							}else{
								// Unlike the other cases, this passes the link to the main tabs
								// rather than to the login screen.
								startActivity(new Intent(AppStartFromSina.this, FragmentTabsActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", startUrl));
							}
							break;
						case 8://话题页
							// The tabs are started first so that they sit below the topic page in
							// the back stack.
							startActivity(new Intent(AppStartFromSina.this, FragmentTabsActivity.class));
							Intent topicIntent = new Intent(AppStartFromSina.this, TopicActivity3.class);
							topicIntent.putExtra("stpName", topic);
							topicIntent.putExtra("stpId", stpid);
							topicIntent.putExtra("from", "AppStartFromSina");
							startActivity(topicIntent);
							break;
						case 7://相关wap页
							// An empty or missing url falls back to the main tabs instead of
							// opening a blank browser page.
							if(StringUtils.isNotEmpty(linkUrl)){
								Intent WapWebIntent = new Intent(AppStartFromSina.this, InternalBrowserActivity.class);
								WapWebIntent.putExtra("title",title);
								WapWebIntent.putExtra("url",linkUrl);
								startActivity(WapWebIntent);
							}else{
								startActivity(new Intent(AppStartFromSina.this, FragmentTabsActivity.class));
							}
							break;
						default:
							startActivity(new Intent(AppStartFromSina.this, FragmentTabsActivity.class));
							break;
						}
					}else{
						startActivity(new Intent(AppStartFromSina.this, FragmentTabsActivity.class));
					}
					// This runs only when the link has data: a VIEW intent without data, or any
					// other action, starts nothing and leaves this screen open.
					finish();
				}
			}
		}else{
			// These values are set before the tabs start, so the Weibo state is already stored
			// when they open.
			application.launchFrom = 1;
			VideoApplication.startedFromWeibo = true;
			application.setWeiboExtras(getIntent().getExtras());

			Intent intent = new Intent(this , FragmentTabsActivity.class);
			intent.putExtra("from", "AppStartFromSina");
			startActivity(intent);
			
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code for request 0 is treated the same: open the tabs and finish.
		if (type != null) {
			if (requestCode == 0) {
				switch (resultCode) {
				default:
					openActivity(FragmentTabsActivity.class);
					finish();
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
