/*
 * Routes an incoming launch to a screen inside the app. A VIEW intent carrying a data URI and no
 * "_weibo_appPackage" extra is a deep link: its query parameters are read, and the numeric "type"
 * picks the target screen, with login checks for some targets. Any other launch is marked as
 * coming from Weibo, its extras are stored in the application, and it is sent on to
 * AppStartFromSina2 or LoginActivity. The type field set in onCreate is read again in
 * onActivityResult.
 */
package com.yixia.vine.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mato.sdk.proxy.Proxy;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.ui.square.ActivityActivity;
import com.yixia.vine.ui.square.Html5Activity;
import com.yixia.vine.ui.square.SqureStarAndPeopleActivity;
import com.yixia.vine.utils.StringUtils;

public class AppStartFromSina extends FragmentBaseActivity{

	/**
	 * Request code for screens started for result; onActivityResult reacts only to results
	 * carrying this code.
	 */
	private static final int APP_START_REQUEST_CODE=0;

	/**
	 * Stays null on the Weibo path or when the URI has no "type" parameter, and then
	 * onActivityResult skips its redirect.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The proxy starts only when the application flag is set.
		if(VineApplication.isUseMaa){
			Proxy.start(this);
		}
		
		Logger.e("Yixia", "savedInstanceState "+getIntent().getExtras());
		Logger.e("Yixia", "_weibo_appPackage "+getIntent().getStringExtra("_weibo_appPackage"));
		
		Intent appIntent=getIntent();
        // A non-null intent without the "_weibo_appPackage" extra takes the deep-link path; every
        // other case goes to the else branch below.
        if(appIntent!=null && getIntent().getStringExtra("_weibo_appPackage") == null)
        {
            String action=appIntent.getAction();
            if(Intent.ACTION_VIEW.equals(action))
            {
                Uri uri=appIntent.getData();
                if(uri!=null)
                {
                	String category=uri.getQueryParameter("category");
                	String title=uri.getQueryParameter("title");//标题|名
                	String suid=uri.getQueryParameter("suid");//用户编号
                	String scid=uri.getQueryParameter("scid");//视频编号
                	String theme=uri.getQueryParameter("theme");//话题名
                	String topic=uri.getQueryParameter("topic");//标签
                	String url=uri.getQueryParameter("url");
                	uri.getQueryParameter("activity");
                	uri.getQueryParameter("topicid");
                	uri.getQueryParameter("imgurl");
                	type=uri.getQueryParameter("type");//跳转方式 0：视频详情,1：个人视频列表页,2：标签页,3：话题录制,4：外链接,6:H5页面 7:活动页
                	if(type!=null){
                		// startUrl is handed to LoginActivity, so the requested content can still
                		// be reached after the user logs in.
                		String startUrl="http://m.vendor.example/miaopai.php"+"?type="+type;
                		// A non-numeric type leaves intType at 0; for example, type "abc" is
                		// routed like case 0, the video detail screen.
                		int intType=0;
                		try{
                			intType=Integer.parseInt(type);
                		}catch (Exception e){
                			
                		}
                		switch (intType) {
                		case 0:
                			// Logged in, the detail screen opens directly with scid; otherwise
                			// startUrl gains "&scid=" plus the scid and goes to LoginActivity with
                			// isFromUrl set.
                			if(VineApplication.isLogin()){
                				startActivityForResult(new Intent(this, VideoDetailActivity1.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("scid", scid),APP_START_REQUEST_CODE);
                			}else{
                				startUrl+="&scid="+scid;
                				startActivity(new Intent(this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", startUrl));
                			}
                			break;
                		case 1:
                			// Same pattern as case 0, but for a user's page keyed by suid.
                			if(VineApplication.isLogin()){
                				startActivityForResult(new Intent(this, MyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("suid", suid),APP_START_REQUEST_CODE);
                			}else{
                				startUrl+="&suid="+suid;
                				startActivity(new Intent(this, LoginActivity.class).putExtra("isFromUrl", true).putExtra("startUrl", startUrl));
                			}
                			break;
                		case 2:
                			// The tag page opens whether or not the user is logged in.
                			startActivityForResult(new Intent(this, SqureStarAndPeopleActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("category", category).putExtra("title", title),APP_START_REQUEST_CODE);
                			break;
                		case 3:
                			// The recording screen gets the current user's suid and Weibo token
                			// from the application, plus theme and topic from the URI.
                			Intent intent=new Intent(this, MediaRecorderActivity.class);
                			intent.putExtra("suid", VineApplication.getUserSuid());
            				intent.putExtra("weiboToken", VineApplication.getWeiboToken());
                			intent.putExtra("theme",theme);
                			intent.putExtra("topic",topic);
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                			startActivity(intent);
                			break;
                		case 4:
                			// A null or empty url falls back to the tab home screen; otherwise the
                			// system resolves the link through ACTION_VIEW.
                			if(StringUtils.isNotEmpty(url)){
                				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                			}else{
                				startActivity(new Intent(this, FragmentTabsActivity.class));
                			}
                			break; 
                		case 6:
                			// The H5 page needs a url; without one the tab home screen opens
                			// instead.
                			if(StringUtils.isNotEmpty(url)){
                				Intent intent3 = new Intent(this, Html5Activity.class);
                				intent3.putExtra("theme",theme);
                				intent3.putExtra("topic",topic);
                				intent3.putExtra("url", url);
                				startActivity(intent3);
                			}else{
                				startActivity(new Intent(this, FragmentTabsActivity.class));
                			}
                			break; 
                		case 7:
                			// The activity page uses a fixed title resource, id and image URL
                			// instead of URI values, and "from" names this class as the launcher.
                			Intent intent2 = new Intent(this, ActivityActivity.class);
    						intent2.putExtra("title",getString(R.string.topic_worldcup));
    						intent2.putExtra("stpid","KNo5Ujqe90hqo5ku");
    						intent2.putExtra("imgUrl","http://paikeimg.video.sina.com.cn/upload-pic/tp1402478170_890379.jpg");
    						intent2.putExtra("from",AppStartFromSina.class.getSimpleName());
    						startActivity(intent2);
                			break;
                		// Type 5 and every other unlisted number lead to the tab home screen.
                		default:
                			startActivity(new Intent(this, FragmentTabsActivity.class));
                			break;
                		}
                	}else{
                		startActivity(new Intent(this, FragmentTabsActivity.class));
                	}
                	// Runs only after a URI was handled, whichever branch was taken.
                	finish();
                }
            }
        }else{
			// Weibo launch: marks the start source and keeps the Weibo extras in the application
			// for later screens.
			vineApplication.startFromApp=1;
			VineApplication.isFromSina=true;
			vineApplication.setWeiboBundle(getIntent().getExtras());
			if(VineApplication.isLogin()){
				startActivity(new Intent(this, AppStartFromSina2.class).putExtra("isFromSina", true));
			}else{
				startActivity(new Intent(this, LoginActivity.class).putExtra("is_from_weibo", true));
			}
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any resultCode is handled the same way: the tab home screen opens and this activity
		// finishes.
		if(type!=null&&requestCode==APP_START_REQUEST_CODE){
			switch (resultCode) {
			default:
				startActivity(FragmentTabsActivity.class);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
