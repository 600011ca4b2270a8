package com.yixia.download;

import android.content.Context;

public abstract class DownloadApp {

    /**
     * Every call builds a new DownloadAppImpl, so tasks and listeners are not shared between
     * instances.
     */
    public static DownloadApp newInstance (Context context) {

        return new DownloadAppImpl(context);
    }

    /**
     * 开始下载任务
     * @param url
     * @param path 文件路径
     * @param name 文件名字
     * @param requestTag 请求Tag
     * @param expectSize 目标file期望的最小占用空间
     */
    public abstract  boolean download(String url, String path, String name, String requestTag, long expectSize);

    /**
     * 根据请求TAG停止某一个下载任务
     * @param requestTag
     */
    public abstract  boolean stop(String requestTag);

    /**
     * 根据请求TAG重新开始下载任务
     * @param requestTag
     */
    public abstract  void reStart(String requestTag);

    /**
     * 根据请求TAG删除下载任务
     * @param requestTag
     */
    public abstract boolean delete(String requestTag);

    /**
     * 添加一个下载任务回调
     * @param listener
     */
    public abstract DownloadApp setListener(Downloader.DownloadListener listener);
}
