/*
 * Sends usage events through the analytics SDK's MobclickAgent, with one static method per event.
 * Each method puts string attributes in a map and calls onEvent with a fixed event id. Every
 * method except searchStatistics returns early when the context is null. The six login, tab,
 * banner, category and topic methods swallow any exception. The class keeps no state, so calls
 * need no order.
 */
package com.yixia.vine.ui.helper;

import android.content.Context;
import android.hardware.Camera;

import com.umeng.analytics.MobclickAgent;
import com.yixia.vine.VineApplication;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class UMengStatistics {	
	/**
	 * 搜索统计
	 * @param context
	 */
	public static void searchStatistics(Context context){
		MobclickAgent.onEvent(context, "click_search");
	}

	/**
	 * 相机参数统计
	 * @param context
	 * @param mSupportedPreviewSizes
	 */
	public static void cameraStatistics(Context context, List<Camera.Size> mSupportedPreviewSizes){

		// A null or empty size list sends nothing.
		if(context == null ||
				mSupportedPreviewSizes == null ||
				mSupportedPreviewSizes.size() <= 0) {
			return;
		}
		boolean is640x480Support = false;
		// The scan stops at the first 640x480 size.
		for(Camera.Size size : mSupportedPreviewSizes) {
			if(size.width == 640 && size.height == 480) {
				is640x480Support = true;
				break;
			}
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("Supported640x480", String.valueOf(is640x480Support));
		// This event always goes out, whether the flag is true or false.
		MobclickAgent.onEvent(context, "camera", hash);
		// When 640x480 is missing, each size is sent as its own "camera" event. Sizes 1280x720 and
		// 320x240 give three events: the flag, then "1280x720", then "320x240".
		if(!is640x480Support) {
			for(Camera.Size size : mSupportedPreviewSizes) {
				if(size.width == 640 && size.height == 480) {
					continue;
				}
				// The map is cleared so each size event carries only its own size, not the flag
				// key as well.
				hash.clear();
				hash.put("SupportedPreviewSizes", size.width + "x" + size.height);
				MobclickAgent.onEvent(context, "camera", hash);
			}
		}

	}

	/**
	 * 上传统计
	 * @param context
	 * @param isFromWeixin
	 * @param isFromSina
	 * @param themeName
	 * @param videoType
	 */
	public static void uploadStatistics(Context context, boolean isFromWeixin, boolean isFromSina, String themeName, int videoType){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		// weixin wins over sina when both are true; when both are false, "miaopai" is sent.
		if(isFromWeixin){
			hash.put("from", "weixin");
		}else if(isFromSina){
			hash.put("from", "weibo");
		}else{
			hash.put("from", "miaopai");
		}
		// A blank theme name is sent as "normal".
		if(StringUtils.isBlank(themeName)){
			hash.put("theme", "normal");
		}else{
			hash.put("theme", themeName);
		}
		// videoType is sent as a decimal string, for example 2 becomes "2".
		hash.put("videoType",videoType+"");
		hash.put("network", NetworkUtils.getNetworkTypeName(context));
		hash.put("channel", VineApplication.getUmengChannel());
		MobclickAgent.onEvent(context, "upload", hash);
	}

	/**
	 * 注册成功后统计
	 * @param context
	 */
	public static void loginRegisterStatistics(Context context){
		if(context == null){
			return;
		}
		// Any exception is swallowed, so a failed event never reaches the caller.
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("channel", VineApplication.getUmengChannel());
			MobclickAgent.onEvent(context, "register_success", hash);
		}catch(Exception e){
		}
	}

	/**
	 * 登录成功后统计
	 * @param context
	 * @param type
	 */
	public static void loginSuccessStatistics(Context context, String type){
		if(context == null){
			return;
		}
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			// A null type is put into the map as is.
			hash.put("type", type);
			MobclickAgent.onEvent(context, "login_success",hash);
		}catch(Exception e){
		}
	}

	/**
	 * 最外俩tab切换统计
	 * @param context
	 * @param type
	 */
	public static void fragmentTabClickStatistics(Context context, String type){
		if(context == null){
			return;
		}
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("type", type);
			MobclickAgent.onEvent(context, "home_tab", hash);
		}catch(Exception e){
		}
	}

	/**
	 * 广场页面点击banner统计
	 * @param context
	 * @param category
	 */
	public static void bannerStatistics(Context context, String category){
		if(context == null){
			return;
		}
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("banner", category);
			MobclickAgent.onEvent(context, "square_banner", hash);
		}catch(Exception e){
		}
	}

	/**
	 * 广场页面点击类别统计
	 * @param context
	 * @param category
	 */
	public static void categoryStatistics(Context context, String category){
		if(context == null){
			return;
		}
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("category", category);
			MobclickAgent.onEvent(context, "square_category", hash);
		}catch(Exception e){
		}
	}

	/**
	 * 广场页面点击话题统计
	 * @param context
	 * @param topic
	 */
	public static void topicStatistics(Context context, String topic){
		if(context == null){
			return;
		}
		try{
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("topic", topic);
			MobclickAgent.onEvent(context, "square_topic", hash);
		}catch(Exception e){
		}
	}

	/**
	 * 下载耗时统计
	 * @param context
	 * @param time
	 */
	public static void downloadTimeStatistics(Context context, long time){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		// The time is cast to int before it becomes a string, so values above Integer.MAX_VALUE
		// wrap: 2147483648 is sent as "-2147483648".
		hash.put("__ct__", String.valueOf((int)time));
		hash.put("channel", VineApplication.getUmengChannel());
		MobclickAgent.onEvent(context, "download_time", hash);
	}

	/**
	 * 转码失败统计
	 * @param context
	 * @param from
	 * @param type
	 */
	public static void transcodingFaildStatistics(Context context, String from, String type){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("from", from);
		hash.put("type",type);
		MobclickAgent.onEvent(context, "transcoding_faild", hash);
	}

	/**
	 * 导入视频统计
	 * @param context
	 * @param type
	 * @param count
	 */
	public static void recordImportStatistics(Context context, String type, int count){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		// The count is sent under the same "__ct__" key that the download time and sdcard events
		// use.
		hash.put("__ct__", String.valueOf(count));
		hash.put("type", type);
		MobclickAgent.onEvent(context, "record_import", hash);
	}

	/**
	 * 各导入视频类型统计
	 * @param context
	 * @param type
	 */
	public static void importTypeStatistics(Context context, String type){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("type", type);
		MobclickAgent.onEvent(context, "record_import_type", hash);
	}

	/**
	 * 拍摄统计
	 * @param context
	 * @param type
	 */
	public static void recordStatistics(Context context, String type){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("type", type);
		MobclickAgent.onEvent(context, "record_click", hash);
	}

	/**
	 * 拍摄统计
	 * @param context
	 * @param type
	 * @param themeClick
	 */
	public static void recordStatistics(Context context, String type, String themeClick){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("type", type);
		hash.put("theme", themeClick);
		MobclickAgent.onEvent(context, "record_click", hash);
	}
	/**
	 * 设置点击统计
	 * @param context
	 * @param type
	 */
	public static void settingStatistics(Context context, String type){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		hash.put("type", type);
		MobclickAgent.onEvent(context, "setting", hash);
	}

	/**
	 * sdcard信息
	 */
	public static void sdcardStatistics(Context context, long available){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		// available is sent as the full long, with no int cast as in downloadTimeStatistics.
		hash.put("__ct__", String.valueOf(available));
		MobclickAgent.onEvent(context, "sdcard", hash);
	}

	/**
	 * 分享统计
	 * @param context
	 * @param to
	 */
	public static void shareStatistics(Context context, String to){
		if(context == null){
			return;
		}
		HashMap<String, String> hash = new HashMap<String, String>();
		// The target is sent exactly as given, even when it is null.
		hash.put("to", to);
		MobclickAgent.onEvent(context, "share_click", hash);
	}
}
