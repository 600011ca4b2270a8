package com.yixia.videoeditor.utils;

/**
 * 解析接口返回的 JSON 文本，见 {@link com.yixia.videoeditor.commom.utils.ResponseUtils}
 */
public class ResponseUtils extends com.yixia.videoeditor.commom.utils.ResponseUtils {
}
