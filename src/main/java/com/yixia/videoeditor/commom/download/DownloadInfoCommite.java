package com.yixia.videoeditor.commom.download;

import java.io.Serializable;

/**
 * 下载项的基类：提交给下载队列的任务
 */
public class DownloadInfoCommite implements Serializable {
}
