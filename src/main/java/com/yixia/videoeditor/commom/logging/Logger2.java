package com.yixia.videoeditor.commom.logging;

/**
 * 日志输出，同 {@link com.yixia.videoeditor.commom.log.Logger2}
 */
public class Logger2 extends com.yixia.videoeditor.commom.log.Logger2 {
}
