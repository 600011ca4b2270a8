package com.yixia.videoeditor.commom.utils;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.po.POAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载开屏广告素材到本地文件，完成后把文件路径记入 {@link AdverDbManager}
 */
public class AdverDownloader {

    /** 在调用线程中下载；成功返回 true */
    public boolean download(String url, File file, POAds ads) {
        if (url == null || url.length() == 0 || file == null) return false;
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) return false;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.close();
            in.close();
            if (!tmp.renameTo(file)) return false;
            if (ads != null) {
                ads.sdcardPath = file.getAbsolutePath();
                ads.downloadTime = System.currentTimeMillis();
                new AdverDbManager().update(ads);
            }
            return true;
        } catch (Exception e) {
            Logger2.error("AdverDownloader", e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
