/*
 * Gathers record-and-share settings from an Android Intent's extras into one Serializable object.
 * The Intent constructor reads three flags and eight strings. path, capture, duration, key,
 * recordTime and themeName are not read and stay at their defaults for callers to set.
 */
package com.yixia.vine.po;

import android.content.Intent;

import java.io.Serializable;

public class PORecordIntent implements Serializable {
    public boolean isFromDraft;// 是否从草稿箱传递
    public String path;// 资源路径
    public String capture;// 封面图路径
    public int duration;// 时间长度
    public String theme;// 主题
    public String topic;// 话题
    public String key;// 渠道
    public String title;// 标题
    public String suid;// 同步微博
    public String url;// 地址

    public String weiboToken;
    public String fromThreadStartActivity;// 发帖客户端带过来的，一律都可用
    public int recordTime;
    public String threadStarterScid;

    public String themeName;

    // 授权回来去了分享界面是去了草稿页面
    public boolean isFromSina;
    public boolean isFromWeixin;

    public PORecordIntent() {
        super();
    }

    public PORecordIntent(Intent intent) {
        super();

        // intent must be non-null; absent boolean extras read as false and absent string extras as
        // null. The extra key here is "fromDraft", not the field name.
        this.isFromDraft = intent.getBooleanExtra("fromDraft", false);
        this.isFromSina = intent.getBooleanExtra("isFromSina", false);
        this.isFromWeixin = intent.getBooleanExtra("isFromWeixin", false);
        this.theme = intent.getStringExtra("theme");
        this.topic = intent.getStringExtra("topic");
        this.title = intent.getStringExtra("title");
        this.threadStarterScid = intent.getStringExtra("threadStarterScid");
        this.fromThreadStartActivity = intent.getStringExtra("fromThreadStartActivity");
        this.weiboToken = intent.getStringExtra("weiboToken");
        this.suid = intent.getStringExtra("suid");
        this.url = intent.getStringExtra("url");
    }

}
