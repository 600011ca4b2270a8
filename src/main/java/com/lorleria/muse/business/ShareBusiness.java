/*
 * Uploads a recorded video and its thumbnail to Aliyun OSS, then shares a web page that links to
 * them through the share library. shareMethod is the entry point. While no upload has been
 * confirmed, it starts the chain upLoadAliYunOss, getAliyunToken, the upload, notification. When
 * the server confirms, notification sets mIsUploadSuccessed, builds mShareContent.url and calls
 * shareMethod again with the stored mShareType, which now shares. The context is cast to Activity,
 * so it must be one, and setVideoPath must run before the first shareMethod call.
 */
package com.lorleria.muse.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lorleria.commom.shareloginlib.share.IShareCallback;
import com.lorleria.commom.shareloginlib.share.ShareManager;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.muse.R;
import com.lorleria.muse.common.ApkUtil;
import com.lorleria.muse.common.BitmapUtils;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.FileUtils;
import com.lorleria.muse.common.NetworkUtils;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.AliYunParam;
import com.lorleria.muse.net.data.NotificationParam;
import com.lorleria.muse.net.data.NotificationPathInfo;
import com.lorleria.muse.net.data.NotificationRes;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.uploadlibrary.AliYunParamFileInfo;
import com.lorleria.uploadlibrary.AliYunRes;
import com.lorleria.uploadlibrary.AliYunResFileInfo;
import com.lorleria.uploadlibrary.OssServiceListener;
import com.lorleria.uploadlibrary.UploadManager;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness {

    /**
     * The share payload is preset for a web page; its url is filled in only after the server
     * confirms the upload.
     */
    private ShareManager mShareManager;
    private ShareContent mShareContent;
    private Context mContext;
    private ShareType mShareType;
    private NotificationRes notificationRes;
    private OssServiceListener listener;
    private String mPromotionId;

    /**
     * Must be set before any upload, because upLoadAliYunOss reads it without a null check.
     */
    private String mVideoPath;  //视频路径
    /**
     * Set true only when the notification request succeeds and never reset, so every later
     * shareMethod call reuses the same url.
     */
    private boolean mIsUploadSuccessed;
    private String mShareShortLink;
    private static final String SHARE_VIDEO_DEFAULT_URL = "http://res.videoshare.example/website/appmodule_gcw/h5share/index.html";
    private static final String SHARE_VIDEO_SCHEME = "?a=th&u=%1$s&p=%2$s"; // u:视频的URLEncode，p:缩略图的URLEncoe
    private static final String DIR_SHARE_IMAGE = Constants.FILEPATH_APPRES + "shareCache/";


    public ShareBusiness(Context context, OssServiceListener listener) {
        mContext = context;
        this.listener = listener;
        mShareManager = new ShareManager(context);
        mShareContent = new ShareContent();
        mShareContent.contentType = ContentType.WEBPAGE;
        mShareContent.title = mContext.getString(R.string.share_title);
        mShareContent.description = mContext.getString(R.string.share_description);
        // imageUrl is a local file path, the cache folder plus the current time in milliseconds;
        // upLoadAliYunOss writes the video thumbnail to it.
        mShareContent.imageUrl = DIR_SHARE_IMAGE + System.currentTimeMillis();
    }

    public void setVideoPath(String videopath) {
        mVideoPath = videopath;
    }

    /**
     * 上传阿里OSS
     * @param listener
     */
    public void upLoadAliYunOss(final OssServiceListener listener) {
        // With no network only a toast is shown; the listener gets no callback.
        if(!NetworkUtils.isNetworkConnect(mContext)) {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.networkerror));
        } else {
            List<AliYunParamFileInfo> list_videofiles = new ArrayList<>();
            int index = 0;
            // The file name is the text after the last slash, so "/a/b.mp4" gives "b.mp4"; a path
            // with no slash gives -1 + 1 = 0 and keeps the whole path.
            index = mVideoPath.lastIndexOf("/");
            String videoname = mVideoPath.substring(index + 1);

            // The video is tagged "1001" and the thumbnail "1002"; notification() picks the
            // returned URLs out by these same tags.
            AliYunParamFileInfo videofile = new AliYunParamFileInfo("1001",videoname, mVideoPath);

            Bitmap thumbbitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            // The thumbnail is saved to the local imageUrl path first, then compressed as PNG
            // bytes for upload.
            FileUtils.saveFile(mShareContent.imageUrl, thumbbitmap);
            byte[] tumbbuf = BitmapUtils.bmpToByteArray(thumbbitmap, Bitmap.CompressFormat.PNG,100,true);
            AliYunParamFileInfo tumbfile = new AliYunParamFileInfo("1002",  "thumb.jpg",tumbbuf);
            list_videofiles.add(tumbfile);
            list_videofiles.add(videofile);
            getAliyunToken("2001", list_videofiles, listener);
        }
    }

    public void shareMethod(ShareType type) {
        mShareType = type;
        // Once the upload is confirmed, WeChat, QQ and Weibo targets first check that their app is
        // installed and stop after a toast if not; any other type shares directly.
        if (mIsUploadSuccessed) {
            switch (type) {
                case FRIENDS_CIRCLE:
                case WECHAT_FRIEND:
                    if (!canWechatShare()) {
                        return;
                    }
                    break;
                case QQ_FRIEND:
                case QZONE:
                    if (!canQQShare()) {
                        return;
                    }
                    break;
                case WEIBO:
                    if (!canWeiboShare()) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            mShareManager.shareByType(mShareType, mShareContent, mShareCallback);
        } else {
            // Before a confirmed upload, any share request starts an upload with the listener
            // given to the constructor; the type stored above is used later when notification()
            // retries.
            upLoadAliYunOss(listener);
        }
    }

    public void getAliyunToken(String promotionid, final List<AliYunParamFileInfo> list_files, final OssServiceListener listener)
    {
        // Kept so that notification() sends the same promotion id as the token request.
        mPromotionId = promotionid;
        AliYunParam param = new AliYunParam(mContext);
        param.setPromotionid(promotionid);
        param.setList_file(list_files);
        RequestManager.getInstance().aliYunToken(param, new RequestCallBack(mContext){

            @Override
            protected void onRequest(int result, int requestCode, int requestId, Object response) {
                AliYunRes res = (AliYunRes) response;
                // A null response, or one with no paths, stops here without starting an upload or
                // calling the listener.
                if (res != null){
                    res.URLDecode();
                    if (res.getList_path() == null || res.getList_path().isEmpty()) {
                    } else {
                        if (listener != null){
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UploadManager.getInstance(mContext).AliYunUpload(res,list_files, new OssServiceListener() {
                                        @Override
                                        public void onProgress(int progress) {
                                            listener.onProgress(progress);
                                        }

                                        // Upload success is not passed on here; the caller's
                                        // onSuccess fires from notification() only after the
                                        // server confirms.
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFailure() {
                                            listener.onFailure();
                                        }

                                        @Override
                                        public void onNotification(String groupid, List<AliYunResFileInfo> list_fileinfo,OssServiceListener ossServiceListener) {
                                            // The upload-done flag is set only once the
                                            // notification request succeeds.
                                            // Passes the group id and paths from the token
                                            // response, not the ones from the upload callback.
                                            notification(res.getGroupid(), res.getList_path(),listener);
                                        }
                                    });

                                }
                            });


                        }
                    }
                }

            }
        });
    }


    private void notification(String groupid, List<AliYunResFileInfo> list_fileinfo, final OssServiceListener listener) {
        NotificationParam param = new NotificationParam(mContext);
        param.setPromotionid(mPromotionId);
        param.setGroupid(groupid);
        param.setList_path(list_fileinfo);
        // The result is handled in the request callback: result 1 is success, any other value is
        // failure.
        RequestManager.getInstance().aliYunNotification(param, new RequestCallBack(mContext){

            @Override
            protected void onRequest(int result, int requestCode, int requestId, Object response) {
                if (result == 1) {
                    NotificationRes res = (NotificationRes)response;

                    notificationRes = res;
                    mIsUploadSuccessed = true;
                    // This local list shadows the parameter of the same name; the failure branch
                    // below checks the parameter.
                    List<NotificationPathInfo> list_fileinfo = res.getList_path();
                    String shareVideo = null;
                    String shareBitmap = null;
                    for (NotificationPathInfo info:list_fileinfo)
                    {
                        // Entries with other tags are skipped, and if a tag appears more than once
                        // the last URL wins.
                        switch (info.getFiletype()){
                            case "1001":
                                shareVideo = info.getUrl();
                                break;
                            case "1002":
                                shareBitmap = info.getUrl();
                                break;
                        }

                    }
                    // The encoded video URL fills %1$s (u) and the encoded thumbnail URL fills
                    // %2$s (p) after the default page address.
                    mShareContent.url = String.format(SHARE_VIDEO_DEFAULT_URL + SHARE_VIDEO_SCHEME,
                            Constants.URLEncode(shareVideo), Constants.URLEncode(shareBitmap));
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareMethod(mShareType);
                        }
                    });

                    if (listener != null){
                        listener.onSuccess();
                    }
                }
                else {
                    // On a non-1 result the flag stays false, so the next shareMethod call uploads
                    // again; onFailure is called only when the path list passed in was non-null.
                    if (list_fileinfo != null)
                    {
                        listener.onFailure();
                    }

                }


            }
        });
    }



    /**
     * QQ分享是否可行
     * @return true:可行 false: 不可行
     */
    private boolean canQQShare() {
        // Checks by package name whether the app is installed; if it is missing, shows a toast and
        // returns false.
        boolean able = true;
        if (!ApkUtil.checkApkExist(mContext, "com.tencent.mobileqq")) {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.qq_not_install));
            able = false;
        }
        return able;
    }

    /**
     * 微信分享是否可行
     * @return true: 可行 false: 不可行
     */
    private boolean canWechatShare() {
        boolean able = true;
        if (!ApkUtil.checkApkExist(mContext, "com.tencent.mm")) {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.wechat_not_install));
            able = false;
        }
        return able;
    }

    /**
     * 微博分享是否可行
     * @return true: 可行 false: 不可行
     */
    private boolean canWeiboShare() {
        boolean able = true;
        if (!ApkUtil.checkApkExist(mContext, "com.sina.weibo")) {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.weibo_not_install));
            able = false;
        }
        return able;
    }

    /**
     * Each outcome shows a toast and reports a tracking code: 0 for success, 1 for cancel, 2 for
     * error.
     */
    private IShareCallback mShareCallback = new IShareCallback() {

        @Override
        public void onShareSuc() {
            ToastCommom.createToastConfig().ToastShowSave(mContext,null,mContext.getString(R.string.share_success));
            TrackManager.traceShareMVEndS(String.valueOf(0));
        }

        @Override
        public void onShareError(Exception e) {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.share_fail));
            TrackManager.traceShareMVEndS(String.valueOf(2));
        }

        @Override
        public void onShareCancel() {
            ToastCommom.createToastConfig().ToastShowNetWork(mContext,null,mContext.getString(R.string.share_cannel));
            TrackManager.traceShareMVEndS(String.valueOf(1));
        }
    };

    /**
     * Hands the host activity's result on to the share manager; the activity has to forward it
     * here for the manager to receive it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareManager != null) {
            mShareManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
