package com.yixia.videoeditor.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.oauth.sso.token.store.SsoTokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.http.ApiClient;
import com.yixia.videoeditor.log.Logger;
import com.yixia.videoeditor.po.FeedWeiBoShortUrl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.home.share.ShareManager;
import com.yixia.videoeditor.ui.home.videolist.VideoListCallback;
import com.yixia.videoeditor.ui.sns.LoginWeiboActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {

    private final BroadcastReceiver shareReceiver;
    private Context context;
    private String pendingUrl;
    private boolean isDialogShowing;
    private HashMap<Integer, String> errorMessages;

    private VideoListCallback videoListCallback;
    private StatisticsCollector shareHelper;
    private ShareWeiboApi weiboApi;
    private boolean shareInProgress;
    private IUiListener qqListener;
    int fromPosition;
    public int index;
    public int selectedIndex = 0;
    public final int sourceType;
    public ArrayList<FeedWeiBoShortUrl> weiboShortUrls;

    /* QQ分享监听 */
    IUiListener qqShareListener;

    public ShareWeiboApi getWeiboApi() {
        if (weiboApi == null) {
            if (context == null) {
                context = VideoApplication.getAppContext();
            }
            setWeiboApi(ShareWeiboApi.create(
                    context,
                    "YOUR_WEIBO_APP_KEY",
                    SsoTokenStore.get(context).getToken()));
        }
        return weiboApi;
    }

    public void setWeiboApi(ShareWeiboApi api) {
        this.weiboApi = api;
    }

    public void updateWeibo(int type,String content, String shareUrl, String location, String poi, RequestListener listener) {
        ShareWeiboApi api = getWeiboApi();

        api.update(content, location, poi, listener);
    }

    public interface ShareCallback {
        int getShareType();
        void onShareStart();
        void onShareSuccess();
        void onShareFailed();
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public String shareWeibo(final int type, final String scid, final boolean isCallback, String content,
                             final Activity activity, String lat, String lng,
                             final ShareCallback callback,String pic) {
        try {
            if (callback != null) {
                callback.onShareSuccess();
            }
            if (context == null) {
                return null;
            }
            Logger.debug("FeedUtils send weibo scid= "+scid);
            String shareUrl = pic;
            if(StringUtils.isEmpty(shareUrl)) {
                shareUrl = "http://img.videoshare.example/stream/" + scid + "_m.jpg";
            }

            Logger.info(" update weibo info  , imageUrl "+shareUrl+" , title "+content);
            String location = null;
            String poi = null;
            if (StringUtils.isNotEmpty(lng)) {
                try {
                    String[] latLng = lat.split(",");
                    location = latLng[0];
                    poi = latLng[1];
                } catch (Exception e) {
                }
            }

            updateWeibo(type,content, shareUrl, location, poi, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    Logger.info("onComplete " + response);
                    if (!isCallback) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity.getString(R.string.send_weibo_success));
                                if (callback != null) {
                                    callback.onShareStart();
                                }
                                if (StringUtils.isNotEmpty(scid)) {
                                    reportShare(VideoApplication.getUserInfo().token, scid, 3, 1);
                                }
                            }
                        });
                    }
                    try {
                        JSONObject obj = new JSONObject(response);
                        pendingUrl = obj.optString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isDialogShowing = true;
                    shareInProgress = true;
                }

                @Override
                public void onWeiboException(final WeiboException weiboException) {
                    isDialogShowing = true;
                    Logger.info("onError " + weiboException.getMessage());
                    try {
                        JSONObject obj = new JSONObject(weiboException.getMessage());
                        final Integer errorCode = obj.optInt("error_code");
                        if (errorCode != null) {
                            if (getHintErrorCodes().contains(errorCode)) {
                                pendingUrl = "-1";
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(getErrorMessages().get(errorCode));
                                    }
                                });
                            } else if (String.valueOf(errorCode).startsWith("2")) {
                                pendingUrl = "0";
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        weiboApi = null;
                                        if (errorCode == 20034) {
                                            ToastUtils.show(R.string.weibo_expired_hint4);
                                        } else {

                                            if (VideoApplication.getUserInfo().otherLoginMethod == 3) {
                                                ToastUtils.show(R.string.weibo_expired_hint3);
                                                VideoApplication.resetLoginState();
                                                context.startActivity(new Intent(context, LoginWeiboActivity.class).putExtra("isFromShareLogin", true));
                                            } else {

                                               if (VideoApplication.getUserInfo().isWeibo){
                                                   ToastUtils.show(R.string.weibo_expired_hint3);
                                               }
                                                VideoApplication.getUserInfo().isWeibo = false;

                                                PreferenceUtils.removeValue(context, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_TOKEN.toString());
                                                PreferenceUtils.removeValue(context, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_WEIBO.toString());
                                                SsoTokenStore.clear(context);
                                                context.startActivity(new Intent(context, LoginWeiboActivity.class));
                                            }
                                            context.getApplicationContext().sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
                                        }

                                    }
                                });
                            } else if (getSilentErrorCodes().contains(errorCode)) {
                                pendingUrl = "0";
                            }
                        }
                    } catch (Exception e1) {
                    }

                    if (StringUtils.isNotEmpty(scid)) {
                        reportShare(VideoApplication.getUserInfo().token, scid, 3, 0);
                    }
                }
            });
            if (isCallback) {
                while (!isDialogShowing) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return pendingUrl;
        } finally {
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

    // Returns false only when the token info response reports an error or an expired token.
    public boolean isWeiboTokenValid(String token, String extra) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", token);
            String body = ApiClient.request("https://api.weibo.com/oauth2/get_token_info", params);
            Logger.info("body " + body);
            if (StringUtils.isNotEmpty(body)) {
                JSONObject obj = new JSONObject(body);
                return !obj.has("error_code") && obj.optLong("expire_in") > 0L;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return true;
    }

    private HashMap<Integer, String> getErrorMessages() {
        if (errorMessages == null) {
            errorMessages = new HashMap<>(4);
            errorMessages.put(20016, context.getString(R.string.weibo_20016));
            errorMessages.put(20017, context.getString(R.string.weibo_20017));
            errorMessages.put(20019, context.getString(R.string.weibo_20019));
            errorMessages.put(20038, context.getString(R.string.weibo_20038));
        }
        return errorMessages;
    }

    /**
     * Error codes that mark the send as failed without showing a hint.
     */
    private ArrayList<Integer> getSilentErrorCodes() {
        Integer[] codes = {21601};
        ArrayList<Integer> lst = new ArrayList<>();
        for (Integer i : codes) {
            lst.add(i);
        }
        return lst;
    }

    private ArrayList<Integer> getHintErrorCodes() {
        Integer[] codes = {20016, 20017, 20019, 20038};
        ArrayList<Integer> lst = new ArrayList<>();
        for (Integer i : codes) {
            lst.add(i);
        }
        return lst;
    }

    public void shareChannel(final POChannel channel, String title) {
        String summary = channel.topicStr;
        shareWithDefaultUrl(channel, title, summary);
    }

    public void shareWithDefaultUrl(POChannel channel, String title, String summary) {
        String targetUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm";
        shareToQq(channel,title, summary, targetUrl);
    }
    public void shareToQq(final POChannel channel,String title, String shareUrl, String targetUrl) {
        try {
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", StringUtils.isNotEmpty(channel.getPic()) ? channel.getPic() //
                    : context.getString((R.string.miaopai_icon)));
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("req_type", 1);

            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    if(channel != null &&StringUtils.isNotEmpty(channel.scid)){
                        reportShare(VideoApplication.getUserInfo().token, channel.scid, 4, 0);
                    }
                    if (!FeedUtils.isQqInstalled((Activity)context)){
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.show(R.string.install_qq_hint);
                            }
                        });
                    }
                    Logger.info("onError: " + e.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    Logger.info("onComplete: " + arg0.toString());
                    if(channel != null &&StringUtils.isNotEmpty(channel.scid)){
                        context.sendBroadcast(new Intent("com.yixia.live.broadcast.share.suc"));
                        reportShare(VideoApplication.getUserInfo().token, channel.scid, 4, 1);
                    }
                }

                @Override
                public void onCancel() {
                    Logger.info("onCancel: ");
                }
            });
        } catch (Exception e) {
            Logger.error("qq share exception e:" + e.getMessage());
        }
    }

    private void shareImageToQq(String title, String shareUrl, String targetUrl, boolean isRemote, String imagePath) {
        try {
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putString(isRemote ? "imageUrl" : "imageLocalUrl",
                    imagePath);
            params.putInt("req_type", 5);
            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    if(!FeedUtils.isQqInstalled((Activity)context)){
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(R.string.install_qq_hint);
                            }
                        });
                    }
                    Logger.info("onError: " + e.errorMessage);
                }

                @Override
                public void onComplete(Object arg0) {
                    Logger.info("onComplete: " + arg0.toString());
                    ToastUtils.show(R.string.share_operation_success);
                }

                @Override
                public void onCancel() {
                    Logger.info("onCancel: ");
                }
            });
        } catch (Exception e) {
        }
    }

    public void shareToQqWithIcon(String title, String shareUrl, String coverUrl, String targetUrl) {
        try {
            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", StringUtils.isNotEmpty(coverUrl) ? coverUrl //
                    : context.getString((R.string.miaopai_icon)));
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("req_type", 1);
            VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, qqShareListener);
            ShareManager.getInstance().register(qqShareListener);

        } catch (Exception e) {
        }
    }

    public IUiListener getQqListener() {
        return qqListener;
    }

    public static boolean isQqInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public void shareToQqWithImage(String title, String imageUrl, String targetUrl, String summary) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                : context.getString((R.string.miaopai_icon)));
        params.putString("summary", summary);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("req_type", 1);

        VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, getQqListener());
    }

    public void shareLink(String title, String shareUrl, String targetUrl) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", shareUrl);
        params.putString("appName", context.getString(R.string.app_name));
        params.putInt("req_type", 1);
        VideoApplication.getAppContext().tencentInstance.shareToQQ((Activity) context, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                Logger.info("onError: " + e.errorMessage);

                if(!FeedUtils.isQqInstalled((Activity)context)){
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.show(R.string.install_qq_hint);
                        }
                    });
                }
            }

            @Override
            public void onComplete(Object arg0) {
                Logger.info("onComplete: " + arg0.toString());
            }

            @Override
            public void onCancel() {
                Logger.info("onCancel: ");
            }
        });
    }

    public void shareQzoneDefault(String title,String shareUrl, String targetUrl,String imageUrl) {
        shareQzoneWithIcon(title, shareUrl, targetUrl, imageUrl,  null);
    }

    public void shareQzoneWithIcon(String title,String shareUrl, String targetUrl,String imageUrl, String scid) {
        shareToQzone(title, shareUrl, targetUrl, imageUrl, scid, null);
    }

    public void shareToQzone(String title,String shareUrl, String targetUrl,String imageUrl, final String scid,final ShareCallback callback) {
        try {
            if (callback != null) {
                callback.onShareSuccess();
            }

            if (VideoApplication.getAppContext().tencentInstance == null) {
                VideoApplication.getAppContext().tencentInstance = Tencent
                        .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
            }
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", shareUrl);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                    : context.getString((R.string.miaopai_icon)));
            params.putStringArrayList("imageUrl", imgUrls);

            VideoApplication.getAppContext().tencentInstance.shareToQzone((Activity) context, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Logger.info("onError: " + e.errorMessage);
                    if(StringUtils.isNotEmpty(scid)){
                        reportShare(VideoApplication.getUserInfo().token, scid, 5, 0);
                    }
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.fail"));
                }

                @Override
                public void onComplete(Object arg0) {
                    if (callback != null) {
                        callback.onShareStart();
                    }
                    if(StringUtils.isNotEmpty(scid)){
                        context.sendBroadcast(new Intent("com.yixia.live.broadcast.share.suc"));
                        reportShare(VideoApplication.getUserInfo().token, scid, 5, 1);
                    }
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.success"));
                }

                @Override
                public void onCancel() {
                    context.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.upload.share.qqzone.fail"));
                }
            });
        } catch (Exception e) {
            Logger.error("shareQzone:" + e.getMessage());
        } finally {
            if (callback != null) {
                callback.onShareFailed();
            }
        }
    }

    public void shareToQzoneSimple(String title, String imageUrl, String targetUrl, String summary) {
        if (VideoApplication.getAppContext().tencentInstance == null) {
            VideoApplication.getAppContext().tencentInstance = Tencent
                    .createInstance("YOUR_QQ_APP_ID", VideoApplication.getAppContext().getApplicationContext());
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(StringUtils.isNotEmpty(imageUrl) ? imageUrl //
                : context.getString((R.string.miaopai_icon)));
        params.putStringArrayList("imageUrl", imgUrls);
        VideoApplication.getAppContext().tencentInstance.shareToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                Logger.info("onError: " + e.errorMessage);
            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
    
    public void toggleLike(ImageView img, POChannel channel) {
        if (context != null && channel != null) {
            if (!PreferenceUtils.isLoggedIn(context)) {
                return;
            }
            if (channel.selfmark == 6) {
                channel.selfmark = 0;
                img.setImageResource(R.drawable.feed_like_default);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count--;
                cancelLike(VideoApplication.getUid(), channel.scid);

            } else {
                channel.selfmark = 6;
                img.setImageResource(R.drawable.feed_like_checked);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count++;
                requestMark(VideoApplication.getUid(), channel.scid);
            }
        }
    }

    public void setLikeState(ImageView img, POChannel channel, boolean checked) {
        if (context != null && channel != null) {
            if (checked) {
                channel.selfmark = 0;
                img.setImageResource(R.drawable.feed_like_default);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count--;

            } else {
                channel.selfmark = 6;
                img.setImageResource(R.drawable.feed_like_checked);
                Animation a = AnimationUtils.loadAnimation(context, R.anim.like_in);
                img.setAnimation(a);

                img.setVisibility(View.VISIBLE);
                channel.like_count++;
            }
        }
    }
    
    public void toggleLikeWithAnimation(final Context context,final TextView textView, final ImageView imageView, POChannel channel) {

        if (context != null && channel != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                NetworkErrorHandler.showNetworkError();
                return;
            }
            if (!PreferenceUtils.isLoggedIn(context)) {
                return;
            }

            PreferenceUtils.refresh(context);
         
            if (channel.selfmark == 6) {
                channel.selfmark = 0;
                imageView.setImageResource(R.drawable.feed_like_default);
                int dr = R.anim.like_scale_smale;
                final Animation a = AnimationUtils.loadAnimation(context,dr);
                imageView.setAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int dr2 = R.anim.like_scale_big;
                        Animation a2 = AnimationUtils.loadAnimation(context,dr2);
                        imageView.setAnimation(a2);
                    }
                });
                textView.setVisibility(View.VISIBLE);
                channel.like_count--;
                cancelLike(VideoApplication.getUid(), channel.scid);

            } else {
                channel.selfmark = 6;
                imageView.setImageResource(R.drawable.feed_like_checked);
                int dr = R.anim.like_scale_smale;
                final Animation a = AnimationUtils.loadAnimation(context,dr);
                imageView.setAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int dr2 = R.anim.like_scale_big;
                        Animation a2 = AnimationUtils.loadAnimation(context,dr2);
                        imageView.setAnimation(a2);
                    }
                });
                textView.setVisibility(View.VISIBLE);
                channel.like_count++;
                requestMark(VideoApplication.getUid(), channel.scid);
            }
            ChannelViewBinder.refreshLike(context,textView, imageView, channel);

        }
    }
}
