package com.yixia.videoeditor.commom.utils;

import com.yixia.sdk.image.ImageLoader;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.po.POAds;

import java.io.File;

/**
 * 下载开屏广告素材到本地文件，完成后把文件路径记入 {@link AdverDbManager}
 */
public class AdverDownloader {

    /** 在调用线程中下载；成功返回 true */
    public boolean download(String url, File file, POAds ads) {
        if (url == null || url.length() == 0 || file == null) return false;
        try {
            file.getParentFile().mkdirs();
            ImageLoader.fetch(url, file);
            if (ads != null) {
                ads.sdcardPath = file.getAbsolutePath();
                ads.downloadTime = System.currentTimeMillis();
                new AdverDbManager().update(ads);
            }
            return true;
        } catch (Exception e) {
            Logger2.error("AdverDownloader", e);
            return false;
        }
    }
}
