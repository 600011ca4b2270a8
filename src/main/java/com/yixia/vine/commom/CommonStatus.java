/*
 * Groups integer codes for player open, buffer, close and play events, for native error messages,
 * for storage state, for record type and state, and for login results. The groups reuse the same
 * small numbers; for example, 0 is both OPEN_FILE and STATUS_ERRORMSG_DBERROR. A value therefore
 * only has meaning together with the group its caller expects.
 */
package com.yixia.vine.commom;

/**
 * Open codes run from 0 to 3, buffer codes from 11 to 14 (SHOW_PROGRESS is 14), close codes are 21
 * and 22, and play completion is 31, which leaves gaps between the stages. The three login codes
 * equal the HTTP status values 200, 403 and 404, and 200 matches the default status in IResult.
 */
public class CommonStatus {
	/** 无效状态 */
	public static final int OPEN_FILE = 0;
	/** 开始加载视频信息 */
	public static final int OPEN_START = 1;
	/** 加载完毕 */
	public static final int OPEN_SUCCESS = 2;
	/** 加载失败 */
	public static final int OPEN_FAILED = 3;
	/** 开始缓冲 */
	public static final int BUFFER_START = 11;
	/** 缓冲中 */
	public static final int BUFFER_PROGRESS = 12;
	/** 缓冲完毕 */
	public static final int BUFFER_COMPLETE = 13;
	/** 开始关闭 */
	public static final int CLOSE_START = 21;
	/** 关闭完毕 */
	public static final int CLOSE_COMPLETE = 22;
	/** 播放完毕 */
	public static final int PLAY_COMPLETE = 31;
	/** 更新缓冲时间 */
	public static final int SHOW_PROGRESS = 14;
	/**
	 * 通知数据库异常
	 */
	public static final int STATUS_ERRORMSG_DBERROR = 0;

	/**
	 * 输出FLV文件失败
	 */
	public static final int STATUS_ERRORMSG_OUTPUTFLVERROR = 1;

	/**
	 * 请求开始录制时出错
	 */
	public static final int STATUS_ERRORMSG_REQUESTLIVEERROR = 2;

	/**
	 * 文件没有找到
	 */
	public static final int STATUS_ERRORMSG_FILENOTFOUND = 3;

	/**
	 * 未知的解码文件格式。通常由于直播流刚开始的 时候出现该问题
	 */
	public static final int STATUS_ERRORMSG_UNKNOWNFILEFORMAT = 4;

	/**
	 * 无效的媒体流
	 */
	public static final int STATUS_ERRORMSG_STREAMNOTFOUND = 5;

	/**
	 * 编码或着解码没有找到指定格式对应到的解码器
	 */
	public static final int STATUS_ERRORMSG_CODECNOTFOUND = 6;

	/**
	 * 解码内部错误
	 */
	public static final int STATUS_ERRORMSG_DECODER_INTERROR = 7;

	/**
	 * 编码内部错误
	 */
	public static final int STATUS_ERRORMSG_ENCODER_INTERROR = 8;

	/**
	 * 存储空间正常
	 */
	public static final int STORAGE_STATUS_OK = 0;

	/**
	 * 存储空间异常
	 */
	public static final int STORAGE_STATUS_LOW = 1;
	/**
	 * 未检测到 存储设备
	 */
	public static final int STORAGE_STATUS_NONE = 2;

	/**
	 * 纯音频录制
	 */
	public static final int RECORD_TYPE_AUDIO = 0;
	/**
	 * 音频，视频录制
	 */
	public static final int RECORD_TYPE_MEDIA = 1;

	/**
	 * 录制状态-开始状态
	 */
	public static final int RECORD_STATUS_NORMAL = 0;
	/**
	 * 录制状态-录制状态
	 */
	public static final int RECORD_STATUS_DOING = 1;
	/**
	 * 录制状态-暂停状态
	 */
	public static final int RECORD_STATUS_PAUSE = 2;
	/**
	 * 录制状态-停止状态
	 */
	public static final int RECORD_STATUS_STOP = 3;
	
	/**
	 * 用户自动登录成功
	 */
	public static final int USER_LOGIN_SUCCESS=200;
	
	/**
	 * 用户密码错误
	 */
	public static final int USER_PASSWORD_ERROR=403;
	
	/**
	 * 用户的账号不存在
	 */
	public static final int USER_ACCOUNT_ERROR=404;
	
	
	
}
