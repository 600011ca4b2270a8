/*
 * Serves as a launch screen for a Weibo hand-off: it either sends a video straight to a Weibo
 * share or shows a menu for recording, importing, browsing video categories and going to the main
 * tabs. onCreate checks the incoming intent first. Only when no send is triggered does it build
 * the layout, register the broadcast receiver and start a background fetch of the hot topic that
 * runSendWeibo later puts on the shared post. Each onResume re-fetches the user on a worker
 * thread, and MyHandler writes the video and like counts on the main thread.
 */
package com.yixia.vine.ui.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.camera.upload.provider.UploaderProvider;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.helper.ImportHelper;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.ui.record.VideoPreviewActivity;
import com.yixia.vine.ui.weibo.WeiboCallShareActivity;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.vine.utils.StringUtils;

public class AppStartFromSina2 extends FragmentBaseActivity implements View.OnClickListener{

	/**
	 * Set to the current instance in onCreate and passed to FeedUtils.reqVideoMsgForNew as the
	 * share context.
	 */
	public static AppStartFromSina2 app;
	private MyHandler handler;
	private TextView myVideoCount;
	private TextView myLikeCount;
	private View loading;
	private View content;
	/**
	 * True only after the receiver has been registered in onCreate, so onDestroy does not
	 * unregister a receiver that was never registered.
	 */
	private boolean mRegisterReceiverActivity;
	/**
	 * Stays null until the hot-topic task returns a non-null result, so a send before then carries
	 * a null topic.
	 */
	private String topic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler=new MyHandler();
		app=this;
		// When the intent triggers a send, no layout is set, so myVideoCount and myLikeCount stay
		// null and onResume skips the user fetch.
		if(!checkStartWeibo(getIntent())){
			setContentView(R.layout.app_start_from_sina);
			titleText.setText(R.string.app_from_sina_title);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setOnClickListener(this);
			LinearLayout myVideo=(LinearLayout) findViewById(R.id.my_video);
			myVideo.setOnClickListener(this);
			myVideoCount=(TextView) myVideo.getChildAt(0);
			LinearLayout myLike=(LinearLayout) findViewById(R.id.my_like);
			myLike.setOnClickListener(this);
			myLikeCount=(TextView) myLike.getChildAt(0);
			findViewById(R.id.record_video).setOnClickListener(this);//拍摄视频
			findViewById(R.id.import_video).setOnClickListener(this);//导入视频
			findViewById(R.id.girl).setOnClickListener(this);
			findViewById(R.id.star).setOnClickListener(this);
			findViewById(R.id.home).setOnClickListener(this);
			IntentFilter filter = new IntentFilter(
					"com.yixia.videoeditor.back.weibo");
			filter.addAction("com.yixia.videoeditor.weibo.call");
			filter.addAction("com.yixia.videoeditor.weibo.call.acitivity.finish");
			// On API 33 and up, RECEIVER_NOT_EXPORTED takes broadcasts only from this app. Older
			// versions instead require senders to hold the package-named permission.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mActivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mActivityReceiver, filter, getPackageName() + ".permission.APP_BROADCAST", null);
			}
			mRegisterReceiverActivity=true;
			// Runs the network call off the main thread; a null result leaves topic unchanged.
			new AsyncTask<Void, Void, POTopic>(){
				
				@Override
				protected POTopic doInBackground(Void... params) {
					return SquareAPI.getHotTopic();
				}
				@Override
				protected void onPostExecute(POTopic result) {
					super.onPostExecute(result);
					if(result!=null){
						topic=result.topic;
					}
				}
			}.execute();
		}
	}
	/**
	 * Message what=0 carries the fetched user and what=1 means the fetch returned null. The
	 * handler was created in onCreate, so handleMessage runs on the main thread, where the
	 * TextViews can be updated.
	 */
	private void getUserFromServer() {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				POUser user=BaseAPI.userInfo(VineApplication.getUserToken());
				Message m=new Message();
				if(user!=null){
					m.what=0;
					m.obj=user;
					handler.sendMessage(m);
				}else{
					m.what=1;
					handler.sendMessage(m);
				}
			}
		});
		t.start();
	}
	private void startMediaRecorder(){
        Log.e("Yixia", "[AppStartFromSina2]startMediaRecorder...suid:"+VineApplication.getUserSuid()+" weiboToken:"+VineApplication.getWeiboToken());
		Intent intent=new Intent(this,MediaRecorderActivity.class);
		intent.putExtra("from", AppStartFromSina2.class.getSimpleName());
		intent.putExtra("isFromSina", true);
		intent.putExtra("suid", VineApplication.getUserSuid());
		intent.putExtra("weiboToken", VineApplication.getWeiboToken());
		// If MediaRecorderActivity is already in the task, the activities above it are cleared
		// instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Case 0 shows the counts from the server, for example media_cnt_total 12 becomes the text
	 * "12". Case 1 falls back to the counts cached on VineApplication's current user.
	 */
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(msg.obj!=null){
					POUser user=(POUser) msg.obj;
					myVideoCount.setText(""+user.media_cnt_total);
					myLikeCount.setText(""+user.mediaForward);
				}
				break;
			case 1:
				myVideoCount.setText(VineApplication.getCurrentUser().media_cnt_total+"");
				myLikeCount.setText(VineApplication.getCurrentUser().mediaForward+"");
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		try {
			// The flag is cleared before unregistering so a repeated call does nothing; any
			// exception from unregistering is ignored so super.onDestroy still runs.
			if (mRegisterReceiverActivity) {
				mRegisterReceiverActivity = false;
				if (mActivityReceiver != null) {
					unregisterReceiver(mActivityReceiver);
				}
			}
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.systemErr("onActivityResult... requestCode "+requestCode+" ,  resultCode "+resultCode+" , data "+data);
		// Request 765 opens the Weibo app and closes this app, and 100 is the import-picker
		// result. Any other code only reaches super.
		if (requestCode == 765) {
			new FeedUtils(this).startWeiboApp();
			finish();
			VineApplication.finishApp();
		}else if(requestCode == 100){
			ImportHelper.onActivityResult(this, requestCode, resultCode, data, new ImportHelper.OnActivityResultListener() {
				
				@Override
				public void onImportSuccess(String url) {
					gotoVideoPreviewAndEditActivity(url, null, true);
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent can trigger a send, but the layout and receiver setup in onCreate is not
		// repeated here.
		checkStartWeibo(intent);
	}

	/**
	 * Returns true only when the "from" extra equals "VideoEditActivity", after starting a send of
	 * its "videoPath". A missing or different value returns false.
	 */
	private boolean checkStartWeibo(Intent intent) {
		boolean startWeibo = false;
		String from = null;

		if ((from = intent.getStringExtra("from")) != null) {
			if ("VideoEditActivity".equals(from)) {
				String videoPath = intent.getStringExtra("videoPath");
				runSendWeibo(videoPath);
				startWeibo = true;
			}
		}

		return startWeibo;
	}
	private void gotoVideoPreviewAndEditActivity(String url,String cover,boolean isFromImport){
		Intent intent=new Intent(this, VideoPreviewActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("isFromSina", true);
		intent.putExtra("isFromSinaImport", true);
		intent.putExtra("isFromImport", isFromImport);
		intent.putExtra("suid", VineApplication.getUserSuid());
		intent.putExtra("weiboToken", VineApplication.getWeiboToken());
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// The four category tiles open WeiboCallShareActivity with categories 0 to 3 (my video, my
		// like, girl, star) and a matching title.
		switch (v.getId()) {
		case R.id.titleLeft:
			onBackPressed();
			break;
		case R.id.record_video://拍摄视频
			startMediaRecorder();
			break;
		case R.id.import_video://导入视频
			ImportHelper.showImportDialog(this);
            break;
		case R.id.my_video:
			startActivity(new Intent(this, WeiboCallShareActivity.class).putExtra("category", 0).putExtra("title",getString(R.string.app_from_sina_my_video)));
			break;
		case R.id.my_like:
			startActivity(new Intent(this, WeiboCallShareActivity.class).putExtra("category", 1).putExtra("title",getString(R.string.app_from_sina_my_like)));
			break;
		case R.id.girl:
			startActivity(new Intent(this, WeiboCallShareActivity.class).putExtra("category", 2).putExtra("title",getString(R.string.app_from_sina_girl)));
			break;
		case R.id.star:
			startActivity(new Intent(this, WeiboCallShareActivity.class).putExtra("category", 3).putExtra("title",getString(R.string.app_from_sina_star)));
			break;
		case R.id.home:
			exitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Yes opens FragmentTabsActivity and finishes this screen; No only dismisses the dialog.
	 */
	private void exitDialog(){
		new AlertDialog.Builder(this)
		.setMessage(R.string.app_from_sina_exit_alert_text)
		.setPositiveButton(R.string.app_from_sina_exit_alert_text2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(AppStartFromSina2.this, FragmentTabsActivity.class));
				AppStartFromSina2.this.finish();
				
			}
		})
		.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish directly, so back and the title button both close this screen without the
		// superclass back handling.
		super.finish();
	}
	
	/**
	 * Looks up the upload row whose _data matches videoPath and builds a POChannel from its scid,
	 * text, thumb and duration for FeedUtils to share. Any exception, such as a null cursor, is
	 * swallowed and nothing is sent.
	 */
	private void runSendWeibo(String videoPath) {
		try {
			ContentResolver mResolver = VineApplication.getContext().getContentResolver();
			if (mResolver != null) {
				Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,
						new String[] { "_id", "upload_scid","upload_send_weibo_content","upload_send_weibo_sina",
								"upload_send_weibo_tencent",
								"upload_send_weibo_renren",
								"col_upload_status",
								"upload_location",
								"upload_location_text",
								"thumb","upload_ext2","duration" }, "_data=?",
						new String[] {videoPath}, null);
				String content="";
				String scid="";
				String thumb="";
				int duration=0;
				// With no matching row, scid, content and thumb stay empty and duration stays 0.
				if (cursor.moveToFirst()) {
					cursor.getLong(0);
					scid=cursor.getString(1);
					content=cursor.getString(2);
					cursor.getInt(6);
					cursor.getString(7);
					cursor.getString(8);
					thumb=cursor.getString(9);
					duration=cursor.getInt(11);
				}
				cursor.close();
				FeedUtils feedUtils=new FeedUtils(this, mImageFetcher);
				POChannel p=new POChannel();
				p.scid=scid;
				p.setPicMiddle(thumb);
				// Empty post text falls back to a resource string.
				if(StringUtils.isNotEmpty(content)){
					p.title=content;
				}else{
					p.title=getString(R.string.sns_from_miaopai_empty);
				}
				p.owner_nick=VineApplication.getCurrentUser().nickname;
				// Default length of 10000. A positive stored duration replaces it, for example
				// 8000 gives 8000, while 0 keeps 10000.
				p.ext_length=10000;
				if(duration>0){
					p.ext_length=duration;
				}
				p.topic=topic;
				feedUtils.reqVideoMsgForNew(p,app);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * The finish action closes only this screen, the call action closes the whole app, and the
	 * back action may resend a video.
	 */
	private final BroadcastReceiver mActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.yixia.videoeditor.weibo.call.acitivity.finish".equals(intent.getAction())) {
				finish();
			} else if ("com.yixia.videoeditor.weibo.call".equals(intent.getAction())) {
				Logger.e("[AppStartFromSina2] kill");
				finish();
				VineApplication.finishApp();
			} else if ("com.yixia.videoeditor.back.weibo".equals(intent.getAction())) {
				// Ignores the broadcast once this activity is finishing.
				if (AppStartFromSina2.this.isFinishing() || intent == null) {
					return;
				}
				
				Logger.e("[AppStartFromSina2]BroadcastReceiver...onbackpressed:"+intent.getBooleanExtra("onbackpressed", false));
				// A missing "onbackpressed" extra counts as false, so the send runs; only an
				// explicit true suppresses it.
				if (!intent.getBooleanExtra("onbackpressed", false)) {
					runSendWeibo(intent.getStringExtra("videoPath"));
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Both views exist only when onCreate built the layout, so the fetch is skipped on the
		// send-only path.
		if (myVideoCount != null && myLikeCount != null) {
			getUserFromServer();
		}
	}
}
