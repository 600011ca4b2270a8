package com.yixia.sdk.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.yixia.http.XHttp;
import com.yixia.sdk.report.Report;
import com.yixia.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ideas (creatives) the ad server answered for one cid, as JsonParse builds them.
 */
public class IdeaList implements XResponseEntity {

    private String cid;
    private List<XIdeaEntity> ideas;
    private final List<String> adTypeIds = new ArrayList<>();

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIdeas(List<XIdeaEntity> ideas) {
        this.ideas = ideas;
    }

    public void addAdTypeId(String adTypeId) {
        adTypeIds.add(adTypeId);
    }

    @Override
    public List<XIdeaEntity> getIdeaList() {
        return ideas;
    }

    @Override
    public String getCid() {
        return cid;
    }

    /** The ad type ids of the ideas, comma separated, in their order. */
    @Override
    public String getAdType() {
        return TextUtils.join(",", adTypeIds);
    }

    @Override
    public boolean useable() {
        return ideas != null && !ideas.isEmpty();
    }

    /**
     * The tracking urls of one idea, by event.
     */
    public static class MonitorUrls implements XBaseEntity {
        private List<String> clickUrls;
        private List<String> impUrls;
        private List<String> videoImpUrls;
        private List<String> videoOverUrls;
        private List<String> videoAutoUrls;
        private List<String> skipUrls;

        public void setClickUrls(List<String> urls) {
            clickUrls = urls;
        }

        public void setImpUrls(List<String> urls) {
            impUrls = urls;
        }

        public void setVideoImpUrls(List<String> urls) {
            videoImpUrls = urls;
        }

        public void setVideoOverUrls(List<String> urls) {
            videoOverUrls = urls;
        }

        public void setVideoAutoUrls(List<String> urls) {
            videoAutoUrls = urls;
        }

        public void setSkipUrls(List<String> urls) {
            skipUrls = urls;
        }

        /** Usable when at least one event has urls. */
        @Override
        public boolean useable() {
            return clickUrls != null || impUrls != null || videoImpUrls != null
                    || videoOverUrls != null || videoAutoUrls != null || skipUrls != null;
        }
    }

    /**
     * One idea. Its reports go to the app's ad server through Report (shown, clicked, video
     * started, video completed) and to the idea's monitor urls.
     */
    public static class IdeaData implements XIdeaEntity {
        private String cid;
        private String ideaId;
        private String describe;
        private int sourceType;
        private int seconds;
        private String adId;
        private int isAd;
        private String shareIcon;
        private String shareText;
        private int isSyncReport;
        private String buttonText;
        private String ideaTitle;
        private int template;
        private boolean gif;
        private int adTypeId;
        private int targetType;
        private String targetValue;
        private String landingUrl;
        private String sourceImgUrl;
        private Pair<Integer, Integer> sourceImgSize;
        private String sourceVideoUrl;
        private Pair<Integer, Integer> sourceVideoSize;
        private String reportId;
        private String ext;
        private String from;
        private MonitorUrls monitor;
        private int showTime;
        private int hasCloseBtn;
        private String jsonString;
        private String costType;
        private String imagePath;
        private String videoPath;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setIdeaId(String ideaId) {
            this.ideaId = ideaId;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setIsAd(int isAd) {
            this.isAd = isAd;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public void setIsSyncReport(int isSyncReport) {
            this.isSyncReport = isSyncReport;
        }

        public int isSyncReport() {
            return isSyncReport;
        }

        /** The server sends no cost type for these ideas. */
        public String getCostType() {
            return costType;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setIdeaTitle(String ideaTitle) {
            this.ideaTitle = ideaTitle;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public void setGif(boolean gif) {
            this.gif = gif;
        }

        public void setAdTypeId(int adTypeId) {
            this.adTypeId = adTypeId;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        /**
         * A JSON target value carries the landing url as "dataStr"; any other value is the url itself.
         */
        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
            landingUrl = targetValue;
            try {
                JSONObject json = new JSONObject(targetValue);
                if (json.has("dataStr")) landingUrl = json.optString("dataStr");
            } catch (Exception ignored) {
            }
        }

        public void setSourceImgUrl(String sourceImgUrl) {
            this.sourceImgUrl = sourceImgUrl;
        }

        public void setSourceImgSize(Pair<Integer, Integer> size) {
            this.sourceImgSize = size;
        }

        public void setSourceVideoUrl(String sourceVideoUrl) {
            this.sourceVideoUrl = sourceVideoUrl;
        }

        public void setSourceVideoSize(Pair<Integer, Integer> size) {
            this.sourceVideoSize = size;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setMonitor(MonitorUrls monitor) {
            this.monitor = monitor;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public void setHasCloseBtn(int hasCloseBtn) {
            this.hasCloseBtn = hasCloseBtn;
        }

        public void setJsonString(String jsonString) {
            this.jsonString = jsonString;
        }

        public String getJsonString() {
            return jsonString;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        @Override public int isAd() { return isAd; }
        @Override public int getAdTypeId() { return adTypeId; }
        @Override public int getTemplate() { return template; }
        @Override public int getSourceType() { return sourceType; }
        @Override public Pair<Integer, Integer> getSourceImageSize() { return sourceImgSize; }
        @Override public String getSourceImgUrl() { return sourceImgUrl; }
        @Override public Pair<Integer, Integer> getSourceVideoSize() { return sourceVideoSize; }
        @Override public String getSourceVideoUrl() { return sourceVideoUrl; }
        @Override public int getTargetType() { return targetType; }
        @Override public String getTargetValue() { return targetValue; }
        @Override public int getShowTime() { return showTime; }
        @Override public int getSeconds() { return seconds; }
        @Override public String getLandingUrl() { return landingUrl; }
        @Override public String getShareIcon() { return shareIcon; }
        @Override public String getShareText() { return shareText; }
        @Override public String getButtonText() { return buttonText; }
        @Override public String getIdeaTitle() { return ideaTitle; }
        @Override public String getIdeaId() { return ideaId; }
        @Override public String getCid() { return cid; }
        @Override public String getAdId() { return adId; }
        @Override public String getDescribe() { return describe; }
        @Override public String getFrom() { return from; }
        @Override public int getHasCloseBtn() { return hasCloseBtn; }
        @Override public String getExt() { return ext; }
        @Override public boolean useable() { return !TextUtils.isEmpty(ideaId); }

        /** A video idea: source type 2 with a video url. */
        @Override
        public boolean isVideo() {
            return sourceType == 2 && !TextUtils.isEmpty(sourceVideoUrl);
        }

        @Override
        public boolean isGif() {
            return gif;
        }

        /** An app download: target type 1001. */
        @Override
        public boolean isApp() {
            return targetType == 1001 && !TextUtils.isEmpty(landingUrl);
        }

        @Override
        public boolean hasAction() {
            return !TextUtils.isEmpty(landingUrl);
        }

        @Override
        public boolean open(View targetView) {
            return open(targetView, null);
        }

        /**
         * Opens the landing url in the browser and reports the click; without a view or a url
         * nothing opens and nothing is reported.
         */
        @Override
        public boolean open(View targetView, AdOpenListener listener) {
            if (targetView == null || !hasAction()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                targetView.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("IdeaData", "open", e);
                return false;
            }
            reportClick(targetView);
            return true;
        }

        @Override
        public void reportExposure(View targetView) {
            report(Report.Type.IMP, monitor == null ? null : monitor.impUrls);
        }

        /** Only ideas marked for synchronous reporting send their auto urls. */
        @Override
        public void reportAuto(View targetView) {
            if (isSyncReport == 1 && monitor != null) {
                send(monitor.videoAutoUrls);
            }
        }

        @Override
        public void reportClick(View targetView) {
            report(Report.Type.CLICK, monitor == null ? null : monitor.clickUrls);
        }

        @Override
        public void reportVideoStart(View targetView) {
            report(Report.Type.VIDEO_STARTING, monitor == null ? null : monitor.videoImpUrls);
        }

        @Override
        public void reportVideoComplete(View targetView) {
            report(Report.Type.VIDEO_COMPLETE, monitor == null ? null : monitor.videoOverUrls);
        }

        @Override
        public void reportSkip(View targetView) {
            if (monitor != null) {
                send(monitor.skipUrls);
            }
        }

        private void report(Report.Type type, List<String> monitorUrls) {
            Report.getInstance().report(reportId, cid, adId, ideaId, costType, type);
            send(monitorUrls);
        }

        private void send(List<String> urls) {
            if (urls == null) return;
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) continue;
                try {
                    XHttp.getClient().get(url, null, null);
                } catch (Exception e) {
                    LogUtils.error("IdeaData", "monitor", e);
                }
            }
        }
    }
}
