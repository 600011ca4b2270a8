package com.yixia.videoeditor.commom.utils;

/**
 * 分享弹窗持有的分享辅助对象
 */
public class ShareHelper {
}
