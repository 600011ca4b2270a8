package com.solvebex.common.downloadlibrary;

/**
 * 下载回调接口
 */

public interface DownloadListener {
    /**
     * 进度回调
     * @param hasDownLoad
     *          已经下载的数据量
     * @param total
     *          文件总大小
     * @param strUrl
     *          下载地址
     */
    void OnProgressSize(long hasDownLoad,long total,String strUrl);

    /**
     * 下载完成回调
     */
    void OnSuccess(String strUrl,String strfilepath);

    /**
     * 下载失败回调
     */
    void OnFailed(String strUrl);
}
