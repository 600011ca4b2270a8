/*
 * Downloads an ad video through DownloadService and uses the service's status broadcasts and a
 * one-second countdown to decide whether the ad plays or closes. Callers set a DownLoadCallBack,
 * call register() before downloadVideo so no broadcast is missed, and start the countdown with
 * postDelayedMsg. A completion that arrives within max_download_time seconds of the start
 * broadcast reports onDownloadComplete and stops the countdown. An error, a not-downloaded status
 * or the countdown reaching zero reports onClosed instead. The receiver unregisters itself after a
 * completion.
 */
package com.yixia.sdk.view.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.yixia.sdk.DownloadService;
import com.yixia.sdk.loader.Loader.AdType;
import com.yixia.sdk.model.VideoInfo;
import com.yixia.util.Log2;

import java.util.Calendar;

/**
 * 类描述：下载管理类
 */
public class VideoDownLoader {	
    
    private String TAG = VideoDownLoader.class.getSimpleName();
    
    private Context mContext;	
    private DownloadReceiver mReceiver;
		
    private DownLoadCallBack mDownLoadCallBack;
    
    private AdType adType;
    
    private int downloadPlayTime;
    private int max_download_time = 15;
    
    private Handler mHandler;
    private DownloadRunnable mDownloadRunnable;
    
    public VideoDownLoader(Context context,AdType adType){
        // The application context keeps the registered receiver from holding on to an Activity.
        mContext = context.getApplicationContext();
        this.adType = adType;
        // Bound to the constructing thread's Looper; the countdown ticks run on that thread.
        mHandler = new Handler();
        mReceiver = new DownloadReceiver();
        mDownloadRunnable = new DownloadRunnable();
        init();
    }

	
	
	private void init() {
	    // Ad types not listed keep downloadPlayTime at 0 and max_download_time at 15, so their
	    // countdown closes on its first run.
	    if(adType == AdType.LIVE ){
            downloadPlayTime  = 5;    
            this.max_download_time = 5;
        } else if (adType == AdType.VIDEO) {
            downloadPlayTime  = 5;
            this.max_download_time = 5;
        } else if (adType == AdType.SPLASH) {
            downloadPlayTime  = 3;
            this.max_download_time = 3;
        }
    }
	
	public void setDownLoadCallBack(DownLoadCallBack downLoadCallBack){
	    mDownLoadCallBack = downLoadCallBack;
	}
	
	public void postDelayedMsg(int delayTime){
	    // delayTime is in milliseconds and delays only the first tick; later ticks are one second
	    // apart.
	    mHandler.postDelayed(mDownloadRunnable, delayTime);
	}

	/**
	 * 下载广告视频
	 * 
	 * @param url
	 * @param name
	 */
	public void downloadVideo(String url,String name) {
		VideoInfo info = new VideoInfo();		
		info.setUrl(url);
		info.setName(name);			

		if (mContext != null) {
			DownloadService.intentDownload(mContext, 0, TAG, info);				
		}		
	}

	
	public void register() {

	    IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.yixia.sdk:action_download_broad_cast");		
		// Must be paired with unRegister(); the receiver stays registered until a completion
		// broadcast or an explicit call.
		mContext.registerReceiver(mReceiver, intentFilter);

	}
	
    public void unRegister() {
        // Unregistering a receiver that is not registered, as after a completion has already
        // unregistered it, throws; that exception is swallowed here.
        try {
			if (mContext != null && mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {

		}
    }
    
    class DownloadReceiver extends BroadcastReceiver{

        /**
         * Set by the start status; if no start broadcast arrives first, it stays 0, so the
         * measured interval is huge and never counts as in time.
         */
        long startTime;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.yixia.sdk:action_download_broad_cast")) {

                int position = intent.getIntExtra("extra_position", -1);

                VideoInfo info = (VideoInfo) intent.getSerializableExtra("extra_app_info");

                // Broadcasts without a VideoInfo, or carrying the default position -1, are
                // ignored.
                if (info != null && position != -1) {
                    switch (info.getStatus()) {
                        case 0:
                            Log2.d(TAG, "status_not_download");
                            mDownLoadCallBack.onClosed();

                            break;
                        case 3:
                            Log2.d(TAG, "status_downloading");

                            break;
                        case 6:
                            long endTime = Calendar.getInstance().getTimeInMillis();
                            // Whole seconds, truncated: for SPLASH with a limit of 3, a start at
                            // 10000 ms and a finish at 12900 ms give 2 and the ad plays, while a
                            // finish at 13000 ms gives 3 and the ad closes.
                            long timeInterval = (endTime-startTime)/1000;
                            Log2.d(TAG, "status_completetimeInterval=" + timeInterval);
                            if (timeInterval <max_download_time ) {
                                mDownLoadCallBack.onDownloadComplete();
                                mHandler.removeCallbacks(mDownloadRunnable);
                            }else {
                                // Late completions close only splash ads; other types leave the
                                // countdown running, which still calls onClosed when it reaches
                                // zero.
                                if (adType == AdType.SPLASH) {  
                                    //闪屏超过3秒去下载就关闭
                                    mDownLoadCallBack.onClosed();
                                    mHandler.removeCallbacks(mDownloadRunnable);
                                }
                            }
                            //下载完成
                            unRegister();                      

                            break;
                        case 8:
                            startTime = Calendar.getInstance().getTimeInMillis();
                            Log2.d(TAG, "status_start");
                            break;
                        case 1:
                            Log2.d(TAG, "status_connecting");
                            break;
                        case 5:
                            Log2.d(TAG, "status_download_error");
                            mDownLoadCallBack.onClosed();

                            break;
                        default:
                            break;
                    }

                }
            }
        }
        
    }

    private class DownloadRunnable implements Runnable{

        @Override
        public void run() {
            // For SPLASH (3), the first run leaves 2 and reposts, the next leaves 1, and the third
            // reaches 0 and closes, so onClosed fires delayTime plus 2000 ms after postDelayedMsg
            // unless a timely completion has removed this runnable.
            downloadPlayTime--;
            if (downloadPlayTime  >0) { 
                Log2.d(TAG, "handleMessage downloadPlayTime> start"+downloadPlayTime);
                mHandler.postDelayed(mDownloadRunnable, 1000);
            }else {
                Log2.d(TAG, "handleMessage downloadPlayTime<0  end");
                mDownLoadCallBack.onClosed();
            }             
        }
        
    }
    
}
