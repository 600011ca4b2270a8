/*
 * Records user actions as analytics events, sending each one to Umeng through MobclickAgent, to
 * the app's own trace backend through TraceUtils, or to both. Each public trace method names its
 * event and packs its arguments as alternating key and value strings. parseUmengParam turns those
 * into a String map for Umeng, and parseTrackItem turns them into a TrackItem list for the
 * backend. The two sinks often get different parameter sets for the same event, so a value seen in
 * one report may be absent from the other. All methods are static and keep no state between calls.
 */
package com.lorleria.muse.common;

import android.content.Context;

import com.lorleria.muse.business.TraceUtils;
import com.umeng.analytics.MobclickAgent;
import com.quavovo.tracecommonlib.TrackItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackManager {

	private static final boolean TRACE_DEBUG = false;

	public static void destory() {

	}

	/**
	 * 项目页面删除片段
	 * 
	 * @param context
	 */
	public static void traceProjectClipDelete(Context context) {
		// Sends only the event name to Umeng, with no parameters, so the report counts
		// occurrences.
		UmengTrace(context, PROJECT_CLIP_DELETE);
	}

	/**
	 * 项目页面开始制作MV
	 * 
	 * @param context
	 * @param videoCount
	 *            片段数量
	 * @param musicId
	 *            歌曲id
	 */
	public static void traceProjectMVStart(Context context, int videoCount,
			int musicId) {
		// Umeng
		Map<String, String> umengParams = new HashMap<String, String>();
		// Umeng parameter values are strings, so the clip count is converted here; the Umeng side
		// gets the clip count while the backend gets only the song id.
		umengParams.put(PARAM_CLIP_NUMBER, String.valueOf(videoCount));
		UmengTrace(context, PROJECT_MV_START, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID,
				String.valueOf(musicId));
		// Uses the same event name as the Umeng call above, so entries in both reports can be
		// matched by name.
		ServerTrace(PROJECT_MV_START, serverTraceItems);
	}

	/**
	 * 项目页面添加片段
	 * 
	 * @param context
	 */
	public static void traceProjectClipAdd(Context context) {
		// Calls MobclickAgent directly instead of going through the two-argument UmengTrace
		// wrapper, which makes the same call.
		MobclickAgent.onEvent(context, PROJECT_CLIP_ADD);
	}

	/**
	 * 主页面点击"相机"操作
	 * 
	 * @param context
	 */
	public static void traceMainCameraClick(Context context) {
		// The local string has the same value as the class constant it shadows; changing only one
		// of them would send this event under a different name from code that uses the constant.
		final String MAIN_CAMERA_CLICK = "main_camera_click";
		UmengTrace(context, MAIN_CAMERA_CLICK);
	}

	/**
	 * 主页面点击"我的"操作
	 * 
	 * @param context
	 */
	public static void traceMainMyClick(Context context) {
		final String MAIN_MY_CLICK = "main_my_click";
		UmengTrace(context, MAIN_MY_CLICK);
	}

	/**
	 * 分享操作,分享结束埋点 Umeng
	 * 
	 * @param context
	 * @param result
	 */
	public static void traceShareMVEndU(Context context, String result) {
		final String SHARE_MV_END = "share_mv_end";
		final String PARAM_SHARE_RESULT = "param_share_result";
		// One key and value pair gives a map with a single entry; this method sends the share
		// result to Umeng only, while traceShareMVEndS sends it to the backend.
		Map<String, String> umengParams = parseUmengParam(PARAM_SHARE_RESULT,
				result);
		UmengTrace(context, SHARE_MV_END, umengParams);
	}

	/**
	 * 分享操作,分享结束埋点 后台
	 * 
	 * @param result
	 */
	public static void traceShareMVEndS(String result) {
		final String SHARE_MV_END = "share_mv_end";
		final String PARAM_SHARE_RESULT = "param_share_result";
		// Backend-only counterpart of traceShareMVEndU, so it needs no Context; callers wanting
		// both reports call both methods.
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SHARE_RESULT,
				result);
		ServerTrace(SHARE_MV_END, serverTraceItems);
	}

	/**
	 * 分享操作埋点
	 * 
	 * @param context
	 * @param targetId
	 *            分享目的
	 */
	public static void traceShareMVStart(Context context, String targetId,
			String songId) {
		final String SHARE_MV_START = "share_mv_start";
		final String PARAM_SONG_ID = "param_song_id";
		final String PARAM_SHARE_DES = "param_share_destination";
		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_SHARE_DES, targetId);
		// Umeng gets only the share destination, while the backend below gets the song id and the
		// destination, in that order.
		UmengTrace(context, SHARE_MV_START, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID, songId,
				PARAM_SHARE_DES, targetId);
		ServerTrace(SHARE_MV_START, serverTraceItems);
	}

	/**
	 * 编辑页面保存操作埋点 umeng
	 * 
	 * @param context
	 * @param effectId
	 *            选择的特效id
	 */
	public static void traceEditMVSaveClick(Context context, String effectId) {
		final String EDIT_MV_SAVE = "edit_mv_save";
		final String PARAM_EFFECT_ID = "param_effect_id";
		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_EFFECT_ID,
				effectId);
		// Umeng-only version of the save event; traceEditMVSave sends the same event with more
		// parameters to both sinks.
		UmengTrace(context, EDIT_MV_SAVE, umengParams);
	}

	/**
	 * 编辑页面保存操作埋点 umeng和后台
	 * 
	 * @param context
	 * @param effectId
	 *            选择的特效id
	 */
	public static void traceEditMVSave(Context context, String effectId,
			String clipNum, String imposeMode, String songId) {
		final String EDIT_MV_SAVE = "edit_mv_save";
		final String PARAM_EFFECT_ID = "param_effect_id";
		final String PARAM_CLIP_NUMBER = "param_clip_number";
		final String PARAM_CLIP_MERGEMODE = "param_clip_mergemode";
		final String PARAM_SONG_ID = "param_song_id";
		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_EFFECT_ID,
				effectId, PARAM_CLIP_NUMBER, clipNum, PARAM_CLIP_MERGEMODE,
				imposeMode);
		// Umeng receives three pairs here, for example effectId "12", clipNum "3" and a merge
		// mode, giving a three-entry map; the backend list below holds the same three plus the
		// song id.
		UmengTrace(context, EDIT_MV_SAVE, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_EFFECT_ID,
				effectId, PARAM_CLIP_NUMBER, clipNum, PARAM_CLIP_MERGEMODE,
				imposeMode, PARAM_SONG_ID, songId);
		ServerTrace(EDIT_MV_SAVE, serverTraceItems);
	}

	/**
	 * 开始录制埋点
	 * 
	 * @param context
	 * @param id
	 *            选择的贴纸id
	 * @param beauty
	 *            设置的美肤值
	 * @param slim
	 *            修脸值
	 * @param largEye
	 *            设置的大眼值
	 * @param frontCam
	 *            拍摄时使用的摄像头
	 */
	public static void traceRecordStart(Context context, String id,
			String beauty, String slim, String largEye, String frontCam,
			String songId) {
		final String RECORD_START = "record_start";
		final String PARAM_STICK_ID = "param_stick_id";
		final String PARAM_BEAUTY_SKIN = "param_beauty_skin";
		final String PARAM_BEAUTY_SLIMFACE = "param_beauty_slimface";
		final String PARAM_BEAUTY_LARGEYE = "param_beauty_largeye";
		final String PARAM_CAMERA_SIDE = "param_camera_side";
		final String PARAM_SONG_ID = "param_song_id";

		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_STICK_ID, id,
				PARAM_BEAUTY_SKIN, beauty, PARAM_BEAUTY_SLIMFACE, slim,
				PARAM_BEAUTY_LARGEYE, largEye, PARAM_CAMERA_SIDE, frontCam);
		// Umeng gets the sticker id and the four beauty and camera values, five entries in all;
		// the backend gets just the song id and sticker id.
		UmengTrace(context, RECORD_START, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID, songId,
				PARAM_STICK_ID, id);
		ServerTrace(RECORD_START, serverTraceItems);
	}

	/**
	 * 录制暂停埋点
	 * 
	 * @param context
	 */
	public static void traceRecordPause(Context context, String pauseTime) {
		// The event name matches the class constant of the same name.
		final String RECORD_PAUSE = "record_pause";
		final String PARAM_RECORD_TIME = "param_record_time";

		// The pause time is reported to Umeng only; no backend event is sent for a pause.
		Map<String, String> umengParams = parseUmengParam(PARAM_RECORD_TIME,
				pauseTime);
		UmengTrace(context, RECORD_PAUSE, umengParams);
	}

	/**
	 * 删除录制片段
	 * 
	 * @param context
	 */
	public static void traceRecordClipDelete(Context context) {
		final String RECORD_CLIP_DELETE = "record_clip_delete";
		// Umeng-only event with no parameters.
		UmengTrace(context, RECORD_CLIP_DELETE);
	}

	/**
	 * 完成录制埋点
	 * 
	 * @param context
	 */
	public static void traceRecordDone(Context context, String stopAct,
			String songId, String duration) {
		final String RECORD_DONE = "record_done";
		final String PARAM_STOP_ACT = "param_stop_act";
		final String PARAM_SONG_ID = "param_song_id";
		final String PARAM_CLIP_DURATION = "param_clip_duration";

		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_STOP_ACT, stopAct);
		// The two sinks get disjoint parameters: Umeng gets the stop action, and the backend gets
		// the song id and clip duration.
		UmengTrace(context, RECORD_DONE, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID, songId,
				PARAM_CLIP_DURATION, duration);
		ServerTrace(RECORD_DONE, serverTraceItems);
	}

	/**
	 * "点击" 贴纸埋点
	 * 
	 * @param context
	 * @param cate
	 *            贴纸分类
	 */
	public static void traceRecordStickClick(Context context, String cate,
			String stickId) {
		final String RECORD_STICK_CLICK = "record_stick_click";
		final String PARAM_STICK_CATE = "param_stick_cate";
		final String PARAM_STICK_ID = "param_stick_id";

		// Umeng
		Map<String, String> umengParams = parseUmengParam(RECORD_STICK_CLICK, cate);
		UmengTrace(context, RECORD_STICK_CLICK, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_STICK_ID, stickId,
				PARAM_STICK_CATE, cate);
		// The backend list carries the sticker id before the category.
		ServerTrace(RECORD_STICK_CLICK, serverTraceItems);
	}

	/**
	 * 音乐"搜索"埋点
	 * 
	 * @param context
	 * @param key
	 */
	public static void traceMusicSearchAct(Context context, String key) {
		final String MUSIC_SEARCH_ACT = "music_search_act";
		final String PARAM_SEARCH_WORDS = "param_search_words";

		// Umeng
		UmengTrace(context, MUSIC_SEARCH_ACT);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SEARCH_WORDS, key);
		// The search words go only to the backend; Umeng is told just that a search happened, with
		// no parameters.
		ServerTrace(MUSIC_SEARCH_ACT, serverTraceItems);
	}

	/**
	 * 音乐"录音"埋点
	 * 
	 * @param context
	 * @param cate
	 *            音乐类型
	 * @param id
	 *            歌曲id
	 */
	public static void traceMusicClipRecord(Context context, String cate,
			String id) {
		final String MUSIC_CLIP_RECORD = "music_clip_record";
		final String PARAM_SONG_CATE = "param_song_cate";
		final String PARAM_SONG_ID = "param_song_id";

		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_SONG_CATE, cate);
		// Umeng gets only the category; the backend list below puts the song id before the
		// category.
		UmengTrace(context, MUSIC_CLIP_RECORD, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID, id,
				PARAM_SONG_CATE, cate);
		ServerTrace(MUSIC_CLIP_RECORD, serverTraceItems);

	}

	/**
	 * 音乐"试听"埋点
	 * 
	 * @param context
	 * @param type
	 *            音乐类型
	 * @param index
	 *            试听歌曲在列表中的位置
	 * @param id
	 *            歌曲id
	 */
	public static void traceMusicClipPreview(Context context, String type,
			String index, String id) {
		final String MUSIC_CLIP_PREVIEW = "music_clip_preview";
		final String PARAM_SONG_CATE = "param_song_cate";
		final String PARAM_SONG_INDEX = "param_song_index";
		final String PARAM_SONG_ID = "param_song_id";

		// Umeng
		Map<String, String> umengParams = parseUmengParam(PARAM_SONG_CATE, type,
				PARAM_SONG_INDEX, index);
		// The list position is sent only to Umeng and the song id only to the backend; the
		// category goes to both.
		UmengTrace(context, MUSIC_CLIP_PREVIEW, umengParams);
		// 后台
		ArrayList<TrackItem> serverTraceItems = parseTrackItem(PARAM_SONG_ID, id,
				PARAM_SONG_CATE, type);
		ServerTrace(MUSIC_CLIP_PREVIEW, serverTraceItems);
	}

	// ---------------------------------------------private
	// method---------------------------------------------
	private static void UmengTrace(Context context, String id,
			Map<String, String> param) {
		// Sends the event with a parameter map, which each caller builds fresh through
		// parseUmengParam or by hand.
		MobclickAgent.onEvent(context, id, param);
	}

	private static void UmengTrace(Context context, String id) {
		// Sends the event without parameters, for events where only the number of occurrences is
		// recorded.
		MobclickAgent.onEvent(context, id);
	}

	private static void UmengTrace(Context context, String event, String label) {
		// Sends a single label string instead of a map, the third form of the Umeng event call.
		MobclickAgent.onEvent(context, event, label);
	}

	private static void ServerTrace(String event,
			ArrayList<TrackItem> paramItems) {
		// Every backend event goes through the shared TraceUtils instance, with null passed as its
		// second argument.
		TraceUtils.getInstance().trace(event, null, paramItems);
	}

	// 参数按 key, value, key, value... 成对传入
	private static ArrayList<TrackItem> parseTrackItem(String... param) {
		ArrayList<TrackItem> items = new ArrayList<TrackItem>();
		// Callers must pass an even number of strings: an odd count makes param[i + 1] read past
		// the end and throw ArrayIndexOutOfBoundsException, and zero strings give an empty list.
		for (int i = 0; i < param.length; i += 2) {
			TrackItem item = new TrackItem();
			item.setKey(param[i]);
			item.setValue(param[i + 1]);
			items.add(item);
		}
		// Items stay in argument order, and duplicate keys are kept as separate items; for example
		// ("a", "1", "b", "2") yields [a=1, b=2].
		return items;
	}

	// 参数按 key, value, key, value... 成对传入
	private static Map<String, String> parseUmengParam(String... param) {
		Map<String, String> map = new HashMap<String, String>();
		// Follows the same pairing rule as parseTrackItem, but a HashMap keeps no order and a
		// repeated key keeps only its last value, so ("k", "1", "k", "2") gives {k=2}.
		for (int i = 0; i < param.length; i += 2) {
			map.put(param[i], param[i + 1]);
		}
		return map;
	}

	// ---------------------------------------------const
	// values---------------------------------------------
	public static final String PARAM_BEAUTY_SKIN = "param_beauty_skin";
	/**
	 * These public event and parameter names are shared with other classes; several trace methods
	 * declare local strings with identical values, which must stay in step with these.
	 */
	public static final String PARAM_BEAUTY_SLIMFACE = "param_beauty_slimface";
	public static final String PARAM_BEAUTY_LARGEYE = "param_beauty_largeye";

	public static final String PARAM_STICK_CATE = "param_stick_cate";
	public static final String PARAM_SONG_CATE = "param_song_cate";
	public static final String PARAM_SONG_INDEX = "param_song_index";
	public static final String PARAM_SHARE_DES = "param_share_destination";
	public static final String PARAM_EFFECT_ID = "param_effect_id";
	public static final String PARAM_CLIP_NUMBER = "param_clip_number";
	public static final String PARAM_CLIP_MERGEMODE = "param_clip_mergemode";
	public static final String PARAM_RECORD_TIME = "param_record_time";
	public static final String PARAM_STOP_ACT = "param_stop_act";
	public static final String PARAM_SONG_ID = "param_song_id";
	public static final String PARAM_CLIP_DURATION = "param_clip_duration";
	public static final String PARAM_SHARE_RESULT = "param_share_result";
	public static final String PARAM_SEARCH_WORDS = "param_search_words";
	public static final String PARAM_MV_DURATION = "param_mv_duration";
	public static final String PARAM_OPEN_FROM = "param_open_from";
	public static final String PARAM_CAMERA_SIDE = "param_camera_side";
	public static final String PROJECT_CLIP_DELETE = "project_clip_delete";
	public static final String PROJECT_CLIP_ADD = "project_clip_add";
	public static final String PROJECT_MV_START = "project_mv_start";
	public static final String MUSIC_SEARCH_ACT = "music_search_act";
	public static final String MUSIC_CLIP_PREVIEW = "music_clip_preview";
	public static final String MUSIC_CLIP_RECORD = "music_clip_record";
	public static final String RECORD_STICK_SHOW = "record_stick_show";
	public static final String RECORD_STICK_CLICK = "record_stick_click";
	public static final String RECORD_DONE = "record_done";
	public static final String RECORD_CLIP_DELETE = "record_clip_delete";
	public static final String RECORD_PAUSE = "record_pause";
	public static final String RECORD_START = "record_start";
	public static final String EDIT_MV_SAVE = "edit_mv_save";
	public static final String EDIT_EFFECT_CLICK = "edit_effect_click";
	public static final String SHARE_MV_END = "share_mv_end";
	public static final String SHARE_MV_START = "share_mv_start";
	public static final String MAIN_MY_CLICK = "main_my_click";
	public static final String MAIN_CAMERA_CLICK = "main_camera_click";
	public static final String PARAM_STICK_ID = "param_stick_id";
	public static final String ACTIVITY_ITEM_CLICK = "activity_item_click";
	public static final String ACTIVITY_PAGE_SHOW = "activity_page_show";
}
