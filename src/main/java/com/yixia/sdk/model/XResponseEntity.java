/*
 * Declares the outward model of one aggregated ad response: its cid, its ad type and a list of
 * idea entities. Each XIdeaEntity describes one creative, with its image or video source and size,
 * target, texts and landing URL. It also acts on that creative: it opens it from a view and
 * reports exposure, clicks and video events. AdOpenListener receives the download and overlay
 * steps passed to the open variant that takes a listener.
 */
package com.yixia.sdk.model;

import android.util.Pair;
import android.view.View;

import java.util.List;

/**
 * 聚合广告服务对外模型
 */
public interface XResponseEntity extends XBaseEntity {

    /**
     * Each creative extends XBaseEntity, so it is Serializable and carries its own useable check
     * alongside the response's.
     */
    interface XIdeaEntity extends XBaseEntity {

        /**
         * 单个ideaEntity是否投放
         */
        public int isAd();

        public int getAdTypeId();

        /**
         * 单个ideaEntity投放的样式模版
         */
        public int getTemplate();

        /**
         * 单个ideaEntity来源
         */
        public int getSourceType();

        public Pair<Integer, Integer> getSourceImageSize();// 图片宽高

        public String getSourceImgUrl();// 图片地址

        public Pair<Integer, Integer> getSourceVideoSize();// 视频宽高

        public String getSourceVideoUrl();// 视频地址

        /**
         * 单个ideaEntity启动类型
         */
        public int getTargetType();

        public String getTargetValue();

        /**
         * 单个ideaEntity投放的展示时间定义
         */
        public int getShowTime();

        public int getSeconds();

        public String getLandingUrl();

        /**
         * 获取分享icon
         */
        public String getShareIcon();

        /**
         * 获取分享描述
         */
        public String getShareText();

        /**
         * 获取按钮内容
         */
        public String getButtonText();

        public String getIdeaTitle();

        public String getIdeaId();

        public String getCid();

        public String getAdId();

        public String getDescribe();

        public String getFrom();

        public int getHasCloseBtn();

        /**
         * getExt参数
         */
        public String getExt();

        /**
         * These boolean flags sit beside the numeric getters such as getAdTypeId and
         * getSourceType; the interface itself does not tie the two together.
         */
        public boolean isVideo();

        /**
         * 是否gif图像
         */
        public boolean isGif();

        public boolean isApp();

        /**
         * target是否存在
         */
        public boolean hasAction();

        /**
         * 广告点击跳转
         */
        public boolean open(View targetView);

        /**
         * 跳转打开浮层代理
         */
        public boolean open(View targetView, AdOpenListener mCallOpenListener);

        /**
         * 广告曝光上报
         */
        public void reportExposure(View targetView);

        /**
         * Like the other report methods, these take the view the creative is shown in.
         */
        public void reportAuto(View targetView);

        public void reportClick(View targetView);

        /**
         * 视频广告播放开始
         */
        public void reportVideoStart(View targetView);

        /**
         * 视频播放结束
         */
        public void reportVideoComplete(View targetView);

        public void reportSkip(View targetView);
    }

    /**
     * The final modifiers on the parameters have no effect on implementers.
     */
    interface AdOpenListener {
        /**
         * 开始准备下载
         */
        void onADDownloadStart(final XResponseEntity.XIdeaEntity ideaEntity);

        /**
         * 下载或者跳转完成
         */
        void onADDownloadFinish(final XResponseEntity.XIdeaEntity ideaEntity);

        /**
         * 打开浮层成功
         */
        void onADOpenOverlay(final XResponseEntity.XIdeaEntity ideaEntity);

        /**
         * 关闭浮层
         */
        void onADCloseOverlay(final XResponseEntity.XIdeaEntity ideaEntity);
    }

    /**
     * One response for a cid carries a list of creatives, each with its own cid, ids and report
     * methods.
     */
    public List<XIdeaEntity> getIdeaList();

    public String getCid();

    /**
     * 该XResponseEntity对应的类型
     */
    public String getAdType();
}
