/*
 * Shows up to two ad images for a scid and, when allowed, opens each ad's link on tap. setScid is
 * the entry point: when Config.showSubscript is on, it stores the scid and click flag, starts an
 * AdRequest and sets the top margin. A successful reply makes the view visible and picks a single
 * or double layout from the ad list. applyAdDataToView parses each ad's link, resource and extra
 * JSON, loads the image and installs a click handler. A tap either opens a web page by intent
 * action, with the scid and a secdata value appended, or opens TransparentActivity plus a
 * push-info activity that receives the link type and data.
 */
package tv.garvoza.play.view.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.activity.TransparentActivity;
import tv.garvoza.play.activity.VideoPlayActivity;
import tv.garvoza.play.bean.AdBean;
import tv.garvoza.play.bean.AdListBean;
import tv.garvoza.play.net.AdRequest;
import tv.garvoza.play.util.Config;

/**
 * 广告投放
 */
public class AdvertisingView extends LinearLayout {
    private static final String TAG = "AdvertisingView";
    /**
     * Kept to check whether the host is a VideoPlayActivity and to convert dips for the margin.
     */
    private Context context;
    private SimpleDraweeView singleAdImageViewTop;
    private SimpleDraweeView singleAdImageViewBottom;
    /**
     * Both this flag and scid are read later by applyAdDataToView and its click handler. setScid
     * assigns them before startRequest, so they are set before any reply arrives.
     */
    private boolean canClick;
    private String scid;

    public AdvertisingView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so init runs exactly
        // once.
        this(context, null);
    }

    public AdvertisingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_advertising, this);
        singleAdImageViewTop = (SimpleDraweeView) findViewById(R.id.add_subscript_top_iv);
        singleAdImageViewBottom = (SimpleDraweeView) findViewById(R.id.add_subscript_bottom_iv);
    }

    /**
     * 设置SCID
     *
     * @param scid
     * @param canClick
     */
    public void setScid(String scid, boolean canClick) {
        // When the flag is off, nothing is stored or requested and the view keeps the visibility
        // its layout gave it.
        if (Config.showSubscript) {
            this.canClick = canClick;
            this.scid = scid;
            startRequest(scid);
            // The top margin is 118 dp inside VideoPlayActivity; elsewhere it is 97 dp on API 19
            // and up and 118 dp below that. The cast requires the view's layout params to be
            // RelativeLayout.LayoutParams.
            if (context instanceof VideoPlayActivity) {
                ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(context, 118.0F);
            } else if (Build.VERSION.SDK_INT >= 19) {
                ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(context, 97.0F);
            } else {
                ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = DensityUtil.dip2px(context, 118.0F);
            }
        }
    }

    private void startRequest(String scid) {
        AdRequest adRequest = new AdRequest() {
            @Override
            public void onFinish(boolean isSuccess, String errorMsg, AdListBean result) {
                // On failure the view is left as it was; on success it is made visible before any
                // ad is applied.
                if (isSuccess) {
                    setVisibility(VISIBLE);
                    processAdListBean(result);
                }
            }
        };
        adRequest.start(scid);
    }

    /**
     * 显示单独广告
     *
     * @param adListItemBean
     */
    private void showSingleAd(AdBean adListItemBean) {
        ((LayoutParams) singleAdImageViewTop.getLayoutParams()).height = DensityUtil.dip2px(getContext().getApplicationContext(), 80.0F);
        // The 80 dp height set on the top image's params takes effect only after requestLayout.
        singleAdImageViewTop.requestLayout();
        applyAdDataToView(adListItemBean, singleAdImageViewTop);
    }


    /**
     * 两条广告显示
     */
    private void showDoubleAd(AdBean... beans) {
        // The first bean always goes into the top image. The bottom image is filled only when a
        // second bean is passed; otherwise it keeps its layout visibility.
        applyAdDataToView(beans[0], singleAdImageViewTop);
        if (beans.length >= 2) {
            applyAdDataToView(beans[1], singleAdImageViewBottom);
        }
    }

    private void processAdListBean(AdListBean adListBean) {
        // Subtype 0 with at least one item shows only the first item in the 80 dp single layout,
        // even if more exist. Any other subtype uses the two-slot layout for one or two items. An
        // empty list or one with more than two items shows nothing, although the view is already
        // visible.
        if (adListBean.getJb().getSubtype() == 0 && adListBean.getJb().getList().size() > 0) {
            showSingleAd(adListBean.getJb().getList().get(0));
        } else if (adListBean.getJb().getList().size() == 1) {
            showDoubleAd(adListBean.getJb().getList().get(0));
        } else if (adListBean.getJb().getList().size() == 2) {
            showDoubleAd(adListBean.getJb().getList().get(0), adListBean.getJb().getList().get(1));
        }
    }

    private void applyAdDataToView(final AdBean item, SimpleDraweeView imageView) {
        imageView.setVisibility(VISIBLE);
        // If any of the three JSON strings fails to parse, the method returns after making the
        // image visible, with no image loaded and no click handler set.
        String linkType = "";
        String linkData = "";
        int isShare;
        String shareCover, weiboDesc, weixinDesc, weixinCircleDesc, qqDesc, qZoneDesc;
        try {
            JSONObject linkJson = new JSONObject(item.getLink_data());
            JSONObject resJson = new JSONObject(item.getRes_data());
            JSONObject extJson = new JSONObject(item.getExt_data());
            // optString and optInt return an empty string or 0 for missing keys instead of
            // throwing, so only malformed JSON reaches the catch.
            linkType = linkJson.optString("t");
            linkData = linkJson.optString("d");
            isShare = extJson.optInt("state");
            shareCover = extJson.optString("cover");
            weiboDesc = extJson.optString("weibo");
            weixinDesc = extJson.optString("weixin");
            weixinCircleDesc = extJson.optString("weixinCircle");
            qqDesc = extJson.optString("qq");
            qZoneDesc = extJson.optString("qZone");
            imageView.setImageURI(Uri.parse(resJson.optString("d")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // With clicks off, the image is neither clickable nor enabled, so taps do nothing.
        if (canClick == false) {
            imageView.setClickable(false);
            imageView.setEnabled(false);
        } else {
            // Copied into final locals so the anonymous listener can capture them.
            final String finalLinkData = linkData;
            final String finalLinkType = linkType;
            final int finalIsShare = isShare;
            final String finalShareCover = shareCover;
            final String finalWeiboDesc = weiboDesc;
            final String finalWeixinDesc = weixinDesc;
            final String finalWeixinCircleDesc = weixinCircleDesc;
            final String finalQqDesc = qqDesc;
            final String finalQZoneDesc = qZoneDesc;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Link type "0" opens a web page; any other value takes the push-info route.
                    if (finalLinkType.equals("0")) {
                        String link = null;
                        if (finalLinkData != null) {
                            try {
                                URL url = new URL(finalLinkData);
                                // Adds scid as the first query parameter when the URL has none and
                                // appends it otherwise: /a becomes /a?scid=..., and /a?x=1 becomes
                                // /a?x=1&scid=.... A secdata parameter always follows. A link that
                                // does not parse as a URL is used unchanged.
                                link = url.getQuery() == null ? finalLinkData + "?scid=" + scid : finalLinkData + "&scid=" + scid;
                                link = link + "&secdata=" + SecDataHelper.getSecData();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                link = finalLinkData;
                            }
                        }
                        // log the link without the secdata parameter
                        Log.d(TAG, finalLinkData);
                        Intent intent = new Intent();
                        intent.setAction("tv.garvoza.WebActivity");
                        intent.putExtra("url", link);
                        intent.putExtra("share_url", link);
                        // is_share is passed as a string. The cover and the per-platform share
                        // texts are added only when the state value is 1.
                        intent.putExtra("is_share", "" + finalIsShare);
                        if (finalIsShare == 1) {
                            intent.putExtra("cover", finalShareCover);
                            intent.putExtra("weibo_other", finalWeiboDesc);
                            intent.putExtra("weixin_other", finalWeixinDesc);
                            intent.putExtra("weixinCircle_other", finalWeixinCircleDesc);
                            intent.putExtra("qq_other", finalQqDesc);
                            intent.putExtra("qZone_other", finalQZoneDesc);
                        }
                        getContext().startActivity(intent);
                    } else {
                        // Starts TransparentActivity first, then the push-info activity by action,
                        // passing the link type, the link data and a fixed from value.
                        Intent intent = new Intent(getContext(), TransparentActivity.class);
                        getContext().startActivity(intent);
                        Intent it = new Intent();
                        it.setAction("tv.garvoza.GetPushInfoActivity");
                        it.putExtra("type", finalLinkType);
                        it.putExtra("data", finalLinkData);
                        it.putExtra("from", "live_ad");
                        getContext().startActivity(it);
                    }
                }
            });
        }
    }
}
