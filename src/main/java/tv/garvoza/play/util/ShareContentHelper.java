/*
 * Builds share content for a live broadcast from two asynchronous results: share text templates
 * and app URL configuration. loadShareData fires both requests. getShareBean returns null until
 * both have arrived; it then fills {nickname} in the texts and {scid} in the URLs, builds the
 * LiveShareBean once and caches it. Share type 1 uses the picture URL as the target; any other
 * type uses the play URL with secdata appended.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.LiveShareBean;
import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.ShareBean;
import tv.garvoza.play.net.AppConfigRequest;
import tv.garvoza.play.net.GetShareInfoRequest;

public class ShareContentHelper {

    @NonNull
    private LiveBean mLiveBean;

    @Nullable
    private ShareBean mShareBean;

    @NonNull
    private Context mContext;


    @Nullable
    private APPConfigBean mAPPConfigBean;

    @Nullable
    private LiveShareBean mLiveShareBean;

    private int mShareType;

    private static final String SCID_REPLACE = "{scid}";
    private static final String NICKNAME_REPLACE = "{nickname}";

    public ShareContentHelper(@NonNull LiveBean liveBean, @NonNull Context context, int shareType) {
        mLiveBean = liveBean;
        mShareType = shareType;
        mContext = context;
    }

    public void loadShareData() {
        getShareText();
        getShareUrlConfig();
    }

    /**
     * Synchronized so that concurrent callers build and cache a single instance. Once cached,
     * responses that arrive later do not change it.
     */
    public synchronized LiveShareBean getShareBean() {
        if (mLiveShareBean != null) {
            return mLiveShareBean;
        }
        // Returns null, since the cache is still empty at this point.
        if (mShareBean == null || mAPPConfigBean == null) {
            return mLiveShareBean;
        }

        LiveShareBean.Builder builder = new LiveShareBean.Builder();
        String weiboSinaContent = mShareBean.getWeibo();
        weiboSinaContent = formatShareText(weiboSinaContent);

        builder.setWeiXinFriendContent(formatShareText(mShareBean.getWeixin()));
        builder.setWeiXinCircleContent(formatShareText(mShareBean.getWeixinCircle()));
        builder.setQQContent(formatShareText(mShareBean.getQq()));
        builder.setQZoneContent(formatShareText(mShareBean.getqZone()));

        String sourceUrl =  formatMediaUrl(mAPPConfigBean.getLive_picture_url());
        String liveUrl = formatMediaUrl(mAPPConfigBean.getLive_play_url());
        // The Weibo text gets a resource suffix formatted with the target URL (picture URL for
        // type 1, play URL otherwise) and the download URL.
        builder.setWeiboContent(weiboSinaContent + mContext.getResources().getString(R.string.xktv_share_weibo_suffix_txt,
                (mShareType == 1 ? sourceUrl : liveUrl), mAPPConfigBean.getDownload_url()));

        builder.setTitle("一直播");
        // getCovers() must be non-null here.
        builder.setImageUrl(mLiveBean.getCovers().getB());
        // The ternary binds before the concatenation, so type 1 gives the bare picture URL and any
        // other type gives something like playUrl?secdata=... .
        builder.setTargetUrl(mShareType == 1 ? sourceUrl : liveUrl + "?secdata=" + SecDataHelper.getSecData());
        mLiveShareBean = builder.build();
        return mLiveShareBean;
    }

    private void getShareText() {
        new GetShareInfoRequest() {
            @Override
            public void onFinish(boolean result, String msg, ShareBean data) {
                // A failure only shows a toast. A success with null data leaves any earlier text
                // in place.
                if (result) {
                    if (data != null) {
                        mShareBean = data;
                    }
                } else {
                    ToastUtil.show(mContext, "错误" + msg);
                }
            }
        }.start(mLiveBean.getScid());
    }

    /**
     * Replaces every {nickname} occurrence; null or empty text is returned unchanged.
     */
    private String formatShareText(String shareContent) {
        if (!TextUtils.isEmpty(shareContent) && shareContent.contains(NICKNAME_REPLACE)) {
            shareContent = shareContent.replace(NICKNAME_REPLACE, mLiveBean.getNickname());
        }
        return shareContent;
    }

    private void getShareUrlConfig() {
        new AppConfigRequest() {
            @Override
            public void onFinish(boolean result, String msg, APPConfigBean data) {
                super.onFinish(result, msg, data);
                if (result && data != null) {
                    mAPPConfigBean = data;
                }
            }
        }.start();
    }

    /**
     * Replaces every {scid} occurrence with the broadcast's scid; null or empty URLs pass through
     * unchanged.
     */
    private String formatMediaUrl(String mediaUrl) {
        if (!TextUtils.isEmpty(mediaUrl) && mediaUrl.contains(SCID_REPLACE)) {
            mediaUrl = mediaUrl.replace(SCID_REPLACE, mLiveBean.getScid());
        }
        return mediaUrl;
    }
}
