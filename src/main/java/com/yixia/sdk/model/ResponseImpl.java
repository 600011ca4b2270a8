/*
 * Holds one parsed ad response: request ids plus a list of creatives, each of which can open its
 * target, start an app download and send tracking reports. An Idea gets its fields through
 * setters. setTargetValue also parses the target JSON into the landing link, download link, verify
 * code and size that isApp, open and download read later. open routes by target type either to the
 * downloader or to a full-screen web dialog and then sends a click report, and the dialog and
 * download callbacks forward status to the listener saved by the latest open call. Each report
 * method sends a first-party event and then walks the per-key tracker map, and a ReportCommand
 * picks which tracker address to send.
 */
package com.yixia.sdk.model;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.yixia.download.AppDownloader;
import com.yixia.download.DownloadCallbacks;
import com.yixia.sdk.report.Report;
import com.yixia.sdk.ui.FullScreenWebDialog;
import com.yixia.util.ArrayUtils;
import com.yixia.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Container for the response-level ids and the creative list; useable() always returns false and
 * getAdType() returns null here, so usable data sits only in the items.
 */
public class ResponseImpl implements XResponseEntity {
    private static final long serialVersionUID = 7120079265604982301L;
    private String qid;
    private String cid;
    /**
     * Stays null until setIdeaList runs; the getter hands back the stored list itself.
     */
    private List<XIdeaEntity> ideaList;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    @Override
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    @Override
    public List<XIdeaEntity> getIdeaList() {
        return ideaList;
    }

    public void setIdeaList(List<XIdeaEntity> ideaList) {
        this.ideaList = ideaList;
    }

    /**
     * Always false at this level, while each Idea answers true from its own useable().
     */
    @Override
    public boolean useable() {
        return false;
    }

    @Override
    public String getAdType() {
        return null;
    }

    /**
     * One creative. It is also the status listener of the web dialog that open() shows, so the
     * dialog can tell it when the overlay appears and closes.
     */
    public static class Idea implements XIdeaEntity, FullScreenWebDialog.DialogStatusListener {
        private String qid;
        private String cid;
        private String ideaId;
        private String adId;
        private String describe;
        private String ideaTitle;
        //1图片，2视频
        private int sourceType;
        private String sourceImgUrl;
        private String sourceVideoUrl;
        //落地页链接
        private String dataStr;
        //是否广告
        private int isAd;
        //是否同步上报
        private int isSyncReport = 0;
        //1000：网页；1001：APP
        private int targetType;
        /**
         * Raw target JSON; setTargetValue also copies the dataStr, appLink, appVerifyCode and
         * appSize keys out of it into their own fields.
         */
        private String targetValue;
        private String costType;
        //点开落地页的显示时间
        private int seconds;
        private String buttonText;
        //app落地页下载链接
        private String appLink;
        //下载校验码
        private String appVerifyCode;
        private String shareIcon;
        private String shareText;
        /**
         * Created on the first download call and reused by later ones.
         */
        private AppDownloader downloadApp;
        /**
         * Filled only from the target JSON's appSize key and passed on to startDownload; stays 0
         * when the key is absent.
         */
        private long appSize;
        private int adTypeId;//广告类型


        /**
         * Replaced on every open call, null included; the dialog and download callbacks read it
         * when they fire, so events reach whichever listener the latest open supplied.
         */
        private AdOpenListener openListener;

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        @Override
        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        @Override
        public String getIdeaId() {
            return ideaId;
        }

        public void setIdeaId(String ideaId) {
            this.ideaId = ideaId;
        }

        @Override
        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        @Override
        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        @Override
        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        @Override
        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        @Override
        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        @Override
        public int isAd() {
            return isAd;
        }

        /**
         * Only the value 1 makes reportAuto send anything; the default is 0.
         */
        public int isSyncReport() {
            return isSyncReport;
        }

        public void setIsSyncReport(int isSyncReport) {
            this.isSyncReport = isSyncReport;
        }

        @Override
        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        @Override
        public String getIdeaTitle() {
            return ideaTitle;
        }

        public void setIdeaTitle(String ideaTitle) {
            this.ideaTitle = ideaTitle;
        }

        public void setIsAd(int isAd) {
            this.isAd = isAd;
        }

        @Override
        public int getAdTypeId() {
            return adTypeId;
        }

        public void setAdTypeId(int adTypeId) {
            this.adTypeId = adTypeId;
        }

        @Override
        public int getTargetType() {
            return targetType;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        @Override
        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            // The raw string is stored before parsing, so it is kept even when the JSON below
            // fails.
            this.targetValue = targetValue;
            //尝试解析出在外面有用的参数
            try {
                // A null or malformed value makes this throw; the catch only logs it, leaving the
                // derived fields as they were. Each key is copied only when present, so a value
                // parsed by an earlier call survives a later JSON that lacks that key.
                JSONObject jsonObject = new JSONObject(targetValue);
                if (jsonObject.has("dataStr"))
                    dataStr = jsonObject.optString("dataStr");
                if (jsonObject.has("appLink"))
                    appLink = jsonObject.optString("appLink");
                if (jsonObject.has("appVerifyCode"))
                    appVerifyCode = jsonObject.optString("appVerifyCode");
                if (jsonObject.has("appSize"))
                    appSize = jsonObject.optLong("appSize");
            } catch (Exception e) {
                LogUtil.print("target", e);
            }

        }

        /**
         * Comes from the dataStr key of the target JSON, not from any setter; null until
         * setTargetValue has parsed one.
         */
        @Override
        public String getLandingUrl() {
            return dataStr;
        }

        @Override
        public String getSourceImgUrl() {
            return sourceImgUrl;
        }

        public void setSourceImgUrl(String sourceImgUrl) {
            this.sourceImgUrl = sourceImgUrl;
        }

        @Override
        public String getSourceVideoUrl() {
            return sourceVideoUrl;
        }

        public void setSourceVideoUrl(String sourceVideoUrl) {
            this.sourceVideoUrl = sourceVideoUrl;
        }

        public void setCostType(String costType) {
            this.costType = costType;
        }

        public String getCostType() {
            return costType;
        }

        /**
         * Registering under a key that is already present replaces the earlier tracker.
         */
        public void putThirdReport(String key, MMABean report) {
            thirdReports.put(key, report);
        }

        /**
         * Keys are turned into a tracker type by Report.ThirdType.find at report time; which
         * address of each bean gets sent is decided per event by reportThird's command.
         */
        private HashMap<String, MMABean> thirdReports = new HashMap<String, MMABean>();

        @Override
        public boolean useable() {
            return true;
        }

        @Override
        public boolean isVideo() {
            // Needs both type 2 and a non-empty video URL; type 2 with a null or empty URL gives
            // false.
            return getSourceType() == 2 && !TextUtils.isEmpty(getSourceVideoUrl());
        }


        @Override
        public boolean isApp() {
            // Target type 1001 alone is not enough: without an appLink from the target JSON there
            // is nothing to download, and open then returns false.
            return getTargetType() == 1001 && !TextUtils.isEmpty(appLink);
        }

        /** Whether open does anything: an app to download or a landing page (target type 1000). */
        @Override
        public boolean hasAction() {
            return isApp() || getTargetType() == 1000;
        }

        @Override
        public boolean isGif() {
            // Case-insensitive check on the URL ending, so "a.GIF" matches, while "a.gif?w=1" does
            // not.
            return sourceImgUrl != null && sourceImgUrl.toLowerCase().endsWith(".gif");
        }

        // This answer carries no template, sizes, show time, source, close button or ext.
        @Override
        public int getTemplate() {
            return 0;
        }

        @Override
        public android.util.Pair<Integer, Integer> getSourceImageSize() {
            return null;
        }

        @Override
        public android.util.Pair<Integer, Integer> getSourceVideoSize() {
            return null;
        }

        @Override
        public int getShowTime() {
            return 0;
        }

        @Override
        public String getFrom() {
            return null;
        }

        @Override
        public int getHasCloseBtn() {
            return 0;
        }

        @Override
        public String getExt() {
            return null;
        }

        /**
         * 添加用户交互，主动触发页面打开动作，调用后会触发一次点击/下载上报
         */
        @Override
        public boolean open(View v) {
            return open(v, null);
        }

        /**
         * 添加用户交互，主动触发页面打开动作，调用后会触发一次点击/下载上报
         *
         * @param adOpenListener
         */
        @Override
        public boolean open(View v, AdOpenListener adOpenListener) {
            // Without a view or its context nothing can be shown or downloaded, so this returns
            // before the listener is touched.
            if (v == null || v.getContext() == null) {
                return false;
            }
            // Stored before the branch, so even an open that ends up returning false replaces the
            // earlier listener.
            openListener = adOpenListener;
            // App targets are checked first: a 1001 target with an appLink downloads. Otherwise
            // only type 1000 opens the landing URL, in a web dialog that gets this Idea as its
            // status listener, so its show and dismiss reach onShow and onDismiss below.
            if (isApp()) {
                //应用
                download(v.getContext());
                // The click is reported only after a route has been taken, in both branches.
                reportClick(v);
            } else if (getTargetType() == 1000) {
                //链接
                new FullScreenWebDialog(v.getContext()).setStatusListener(this).show(getLandingUrl());
                reportClick(v);
            } else {
                // Any other target type, or 1001 without an appLink, does nothing and sends no
                // click report.
                return false;
            }
            return true;
        }


        /**********************************************app******************************************/
        private void download(Context cxt) {
            if (downloadApp == null) downloadApp = AppDownloader.getInstance(cxt);
            // A new listener is added on every call. The downloader passes each callback a link,
            // and canNotification checks that link against this Idea's appLink before telling
            // openListener.
            downloadApp.addListener(new DownloadCallbacks.Listener() {
                @Override
                public void onAddTask(String packName, String link, boolean isExit) {

                }

                @Override
                public void onStart(String packName, String link) {
                    // Only start and success are forwarded; add, progress, stop and failure are
                    // ignored.
                    if (canNotification(link)) openListener.onADDownloadStart(Idea.this);
                }

                @Override
                public void onProgressChanged(String packName, String link, float rate) {

                }

                @Override
                public void onStop(String packName, String link) {

                }

                @Override
                public void onSuccess(String packName, String link, String localPath) {
                    if (canNotification(link)) openListener.onADDownloadFinish(Idea.this);
                }

                @Override
                public void onFailed(String packName, String link, int err, String reason) {

                }

                private boolean canNotification(String link) {
                    // Reads openListener when the callback fires, not when this listener was
                    // added, so the listener from the latest open gets the event.
                    return openListener != null && TextUtils.equals(link, appLink);
                }
            });
            // The ad title names the task; appVerifyCode and appSize come from the parsed target
            // JSON and are null and 0 when those keys were missing.
            downloadApp.startDownload(appLink, getIdeaTitle(), "", appVerifyCode, appSize);
        }


        /**************************************** WebDialog 状态 ****************************************/

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // The dialog calls this once it is shown; with no listener given to open, nothing is
            // forwarded.
            if (openListener != null) openListener.onADOpenOverlay(this);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (openListener != null) openListener.onADCloseOverlay(this);
        }

        /**********************************************************************************************
         * 报表上报
         ********************************************************************************************
         */

        /**
         * 曝光上报
         *
         * @param view
         */
        @Override
        public void reportExposure(View view) {
            // Sends the first-party impression event, then each tracker's impression address; a
            // tracker without one is still passed through with its null or empty value.
            Report.getInstance().report(getQid(), getCid(), getAdId(), getIdeaId(), costType, Report.Type.IMP);
            reportThird(new ReportCommand() {
                @Override
                public void execute(MMABean mmaBean, Report.ThirdType type) {
                    Report.getInstance().reportThird(mmaBean.getImg_imp_url(), type);
                }
            });
        }

        /**
         * 点击上报（调用打开动作后，在调用内部自动调用，外部无需重复调用）
         *
         * @param view
         */
        @Override
        public void reportClick(View view) {
            // Same shape as reportExposure, but sends the click event and each tracker's click
            // address.
            Report.getInstance().report(getQid(), getCid(), getAdId(), getIdeaId(), costType, Report.Type.CLICK);
            reportThird(new ReportCommand() {
                @Override
                public void execute(MMABean mmaBean, Report.ThirdType type) {
                    Report.getInstance().reportThird(mmaBean.getImg_click_url(), type);
                }
            });
        }

        /**
         * 开始播放上报
         *
         * @param view
         */
        @Override
        public void reportVideoStart(View view) {
            // Start uses the tracker's video_show_url; video_auto_url is sent by none of the
            // report methods and appears only in toString.
            Report.getInstance().report(getQid(), getCid(), getAdId(), getIdeaId(), costType, Report.Type.VIDEO_STARTING);
            reportThird(new ReportCommand() {
                @Override
                public void execute(MMABean mmaBean, Report.ThirdType type) {
                    Report.getInstance().reportThird(mmaBean.getVideo_show_url(), type);
                }
            });
        }

        /**
         * 播放完成上报
         *
         * @param view
         */
        @Override
        public void reportVideoComplete(View view) {
            // Completion uses the tracker's video_over_url.
            Report.getInstance().report(getQid(), getCid(), getAdId(), getIdeaId(), costType, Report.Type.VIDEO_COMPLETE);
            reportThird(new ReportCommand() {
                @Override
                public void execute(MMABean mmaBean, Report.ThirdType type) {
                    Report.getInstance().reportThird(mmaBean.getVideo_over_url(), type);
                }
            });
        }


        /** Its trackers (MMABean) have no skip address, so a skip sends nothing. */
        @Override
        public void reportSkip(View view) {
        }

        /**
         * 同步上报（仅在同步上报字段为1时上报）
         *
         * @param view
         */
        @Override
        public void reportAuto(View view) {
            // Sends only the trackers' impression addresses, with no first-party event; with the
            // default isSyncReport of 0 it does nothing.
            if (isSyncReport() == 1) {
                reportThird(new ReportCommand() {
                    @Override
                    public void execute(MMABean mmaBean, Report.ThirdType type) {
                        Report.getInstance().reportThird(mmaBean.getImg_imp_url(), type);
                    }
                });
            }
        }

        /**
         * Runs the command once per map entry, in HashMap iteration order rather than insertion
         * order. An empty map or a null command sends nothing. Each key is passed through
         * ThirdType.find, and whatever it returns goes to the command along with the bean.
         */
        private void reportThird(ReportCommand adTrack) {
            if (!ArrayUtils.isEmpty(thirdReports) && adTrack != null) {
                Set<String> keySet = thirdReports.keySet();
                for (String key : keySet) {
                    MMABean mmaBean = thirdReports.get(key);
                    Report.ThirdType type = Report.ThirdType.find(key);
                    adTrack.execute(mmaBean, type);
                }
            }
        }

        @Override
        public String toString() {
            // Builds a map of every declared field by reflection, leaving out the listener, the
            // downloader and the tracker map, then adds each tracker's own string under its key.
            HashMap<String, Object> strMap = new HashMap<String, Object>();
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                //屏蔽的字段
                if ("thirdReports||downloadApp||openListener".contains(name)) continue;
                try {
                    // The old accessibility flag is put back after reading; a read that throws is
                    // logged and skips only that field.
                    boolean accessible = field.isAccessible();
                    field.setAccessible(true);
                    strMap.put(name, field.get(this));
                    field.setAccessible(accessible);
                } catch (Exception e) {
                    LogUtil.print("toString", e);
                }
            }
            if (!ArrayUtils.isEmpty(thirdReports)) {
                Set<String> keySet = thirdReports.keySet();
                for (String key : keySet) {
                    MMABean mmaBean = thirdReports.get(key);
                    // Tracker entries share the map with field values, so a tracker key equal to a
                    // field name overwrites that field's entry.
                    strMap.put(key, mmaBean.toString());
                }
            }
            return ArrayUtils.mapToString(strMap);
        }

    }

    /**
     * One third-party tracker's addresses. It counts as usable once any setter has received a
     * non-empty address; the flag only turns on, so setting an address to empty later leaves it
     * true.
     */
    public static class MMABean implements XBaseEntity {
        // 名称
        private String name;
        private boolean useable = false;
        // 点击地址
        private String img_click_url;
        // 曝光地址
        private String img_imp_url;
        // 视频自动播放地址
        private String video_auto_url;
        // 视频播放结束地址
        private String video_over_url;
        // 视频开始播放地址
        private String video_show_url;

        @Override
        public boolean useable() {
            return useable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_click_url() {
            return img_click_url;
        }

        public void setImg_click_url(String img_click_url) {
            this.img_click_url = img_click_url;
            useable = useable || !TextUtils.isEmpty(img_click_url);
        }

        public String getImg_imp_url() {
            return img_imp_url;
        }

        public void setImg_imp_url(String img_imp_url) {
            this.img_imp_url = img_imp_url;
            useable = useable || !TextUtils.isEmpty(img_imp_url);
        }

        public String getVideo_auto_url() {
            return video_auto_url;
        }

        public void setVideo_auto_url(String video_auto_url) {
            this.video_auto_url = video_auto_url;
            useable = useable || !TextUtils.isEmpty(video_auto_url);
        }

        public String getVideo_over_url() {
            return video_over_url;
        }

        public void setVideo_over_url(String video_over_url) {
            this.video_over_url = video_over_url;
            useable = useable || !TextUtils.isEmpty(video_over_url);
        }

        public String getVideo_show_url() {
            return video_show_url;
        }

        public void setVideo_show_url(String video_show_url) {
            this.video_show_url = video_show_url;
            useable = useable || !TextUtils.isEmpty(video_show_url);
        }

        @Override
        public String toString() {
            // Lists the name and all five addresses, leaving out the useable flag.
            HashMap<String, Object> strMap = new HashMap<String, Object>();
            strMap.put("name", getName());
            strMap.put("img_click_url", getImg_click_url());
            strMap.put("img_imp_url", getImg_imp_url());
            strMap.put("video_auto_url", getVideo_auto_url());
            strMap.put("video_over_url", getVideo_over_url());
            strMap.put("video_show_url", getVideo_show_url());
            return ArrayUtils.mapToString(strMap);
        }
    }

    /**
     * Lets each report method choose which of a tracker's addresses to send, while reportThird
     * does the iteration and the type lookup.
     */
    private interface ReportCommand {
        void execute(MMABean mmaBean, Report.ThirdType type);
    }
}
