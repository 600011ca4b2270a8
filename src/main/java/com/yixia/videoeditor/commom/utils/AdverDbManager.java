package com.yixia.videoeditor.commom.utils;

import android.content.Context;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 开屏广告的本地记录：保存最近一次的广告（含下载到本地的文件路径），下次启动时显示
 */
public class AdverDbManager {

    private static final String FILE_NAME = "adver.dat";

    private File file() {
        Context context = PreferenceUtils.appContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    /** 最近保存的广告；没有时为 null */
    public synchronized POAds getLastAds() {
        File f = file();
        if (f == null || !f.isFile()) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return (POAds) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger2.error("AdverDbManager", e);
            return null;
        }
    }

    /** 保存（替换）广告记录 */
    public synchronized void update(POAds ads) {
        File f = file();
        if (f == null || ads == null) return;
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
            try {
                out.writeObject(ads);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger2.error("AdverDbManager", e);
        }
    }

    /** 已保存的是否是同一个广告（地址相同） */
    public boolean contains(POAds ads) {
        POAds last = getLastAds();
        return last != null && ads != null && last.url != null && last.url.equals(ads.url);
    }

    /** 同一个广告且素材已下载到本地时返回保存的记录，否则 null */
    public POAds getDownloaded(POAds ads) {
        POAds last = getLastAds();
        if (last == null || ads == null || last.url == null || !last.url.equals(ads.url)) return null;
        if (last.sdcardPath == null || !new File(last.sdcardPath).isFile()) return null;
        return last;
    }

    public synchronized void clear() {
        File f = file();
        if (f != null) f.delete();
    }
}
