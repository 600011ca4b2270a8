/*
 * Splash advert screen that shows a cached advert image for up to five seconds and reports the
 * outcome through its result code. onCreate looks up the saved image key in the ADVER preferences.
 * If a bitmap loads, it records the show time, sends a show statistic, and either times out with
 * RESULT_CANCELED or, on a tap, opens ActivityActivity, sends a click statistic and returns
 * RESULT_OK. With no key or no bitmap it closes at once with RESULT_CANCELED. downloadAdverImage
 * is called on every path.
 */
package com.yixia.vine.ui.login;

import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.yixia.videoeditor.R;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.square.ActivityActivity;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.Date;
import java.util.HashMap;

public class AdverActivity extends LoginBaseActivity implements IWeiboHandler.Response {

	public static final String ADVER_IMAGE="adver_image";
	public static final String ADVER_TIME="adver_time";
	public static final String ADVER="adver";
	/**
	 * 24*60*60*1000 is 86,400,000 milliseconds, one day.
	 */
	public static final int ADVER_SHOW_TIME=24*60*60*1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.adver_activity);
		super.onCreate(savedInstanceState);
		// Runs the timeout on the main thread so the tap handler can cancel it.
		final Handler handler=new Handler();
		String adverPic=Utils.getSharePreference(this, ADVER, ADVER_IMAGE);
		final ImageView mImageView=(ImageView) findViewById(R.id.adver_imageview);
		if(StringUtils.isNotEmpty(adverPic)){
			Logger.systemErr(this, "图片地址存在adverPic"+adverPic);
			final Bitmap bitmap=mImageFetcher.getImageFromFile(vineApplication, adverPic, ADVER);
			if(bitmap!=null){
				Logger.systemErr(this, "图片 ok");
				// The timeout closes with RESULT_CANCELED, so the caller can tell it apart from a
				// tap.
				final Runnable runnable=new Runnable() {
					@Override
					public void run()
					{
						setResult(RESULT_CANCELED);
						finish();
					}
				};
				try{
					// Stores the time the advert was shown, in epoch milliseconds.
					Utils.putSharePreference(this, ADVER, ADVER_TIME,new Date().getTime());
					mImageView.setImageBitmap(bitmap);
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(v.getContext(), ActivityActivity.class);
							intent.putExtra("title", getString(R.string.topic_worldcup));
							intent.putExtra("stpid", "KNo5Ujqe90hqo5ku");
							intent.putExtra("imgUrl", "http://paikeimg.video.sina.com.cn/upload-pic/tp1402478170_890379.jpg");
							intent.putExtra("from", AppStartFromSina.class.getSimpleName());
							startActivity(intent);
							clickAdverStat();
							// Cancels the pending timeout so it cannot run after the tap has
							// already set RESULT_OK and finished.
							handler.removeCallbacks(runnable);
							setResult(RESULT_OK);
							finish();
						}
					});
					
					showAdverStat();
				}catch (Exception e) {
				}
				findViewById(R.id.textview3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				handler.postDelayed(runnable,5000);
			}else{
				Logger.systemErr(this, "网络加载图片");
				// Saves the key again and closes without showing anything.
				Utils.putSharePreference(this, ADVER, ADVER_IMAGE,adverPic);
				setResult(RESULT_CANCELED);
				finish();
			}
		}else{
			setResult(RESULT_CANCELED);
			finish();
		}
		downloadAdverImage();
	}

	@Override
	public void onResponse(BaseResponse arg0) {
		
	}
	private void showAdverStat(){
		// Statistics requests run on their own threads: type 0 marks a display and type 1 marks a
		// click.
		new Thread(){
			@Override
			public void run() {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("type", 0);
				BaseAPI.getRequestString("http://api.vendor.example/m/init_add_stat.json", param);
			}
		}.start();
	}
	private void clickAdverStat(){
		final HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("type", 1);
		new Thread(){
			@Override
			public void run() {
				BaseAPI.getRequestString("http://api.vendor.example/m/init_add_stat.json", param);
			}
		}.start();
	}
	@Override
	protected void onCallbackResult(POUser data) {
		
	}
}
