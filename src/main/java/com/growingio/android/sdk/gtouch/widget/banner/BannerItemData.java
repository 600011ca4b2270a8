/*
 * Describes one banner slide and reports its analytics. bind gives a view a click handler and
 * reports an impression event. Clicks report a click event built from the same payload as the
 * impression, and only when a listener was supplied.
 */
package com.growingio.android.sdk.gtouch.widget.banner;

import android.view.View;

import listener.BannerClickListener;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import tracker.TrackerManager;

public class BannerItemData implements Serializable {
    private final int mId;
    private final int mIndex;
    private final String mImageUrl;
    private final String mKey;
    private final List<BannerItemDataParam> mParams;
    private final String mTargetUrl;
    private final String mTitle;
    /**
     * Becomes true once bind has run and is never reset, so it lasts as long as this object.
     */
    private boolean mIsFirstBind = false;

    public BannerItemData(int index, String title, String url, List<BannerItemDataParam> params, String target, String key, int id) {
        mIndex = index;
        mTitle = title;
        mImageUrl = url;
        mParams = params;
        mTargetUrl = target;
        mKey = key;
        mId = id;
    }

    public void bind(final View itemView, final BannerClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a click does nothing, and no click event is tracked either.
                if (listener != null) {
                    listener.onClick(itemView, BannerItemData.this, BannerItemData.getTargetUrl(BannerItemData.this));
                    TrackerManager.getInstance().getTracker().trackEvent("in_app_message_cmp_click", BannerItemData.buildClickData(BannerItemData.this), null);
                }
            }
        });
        // The impression is reported only on the first bind
        if (!mIsFirstBind) {
            TrackerManager.getInstance().getTracker().trackEvent("in_app_message_imp", buildImpressionData(), null);
        }
        mIsFirstBind = true;
    }

    /**
     * Each view gets its own click handler, but only the first bind in the loop can report the
     * impression, so one list yields at most one impression.
     */
    public void bindAll(List<View> list, BannerClickListener listener) {
        for (View view : list) {
            bind(view, listener);
        }
    }

    public final JSONObject buildImpressionData() {
        return event.MessageEvent.Builder.create().setType("banner").setTitle(mTitle).setId(mId).setIndex(mIndex).setKey(mKey).build();
    }

    /**
     * Click and impression events share one payload: type "banner" plus title, id, index and key.
     */
    public static JSONObject buildClickData(BannerItemData bannerItemData) {
        return bannerItemData.buildImpressionData();
    }

    public static String getTargetUrl(BannerItemData bannerItemData) {
        return bannerItemData.mTargetUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getIndex() {
        return mIndex;
    }

    public List<BannerItemDataParam> getParams() {
        return mParams;
    }

    public String getTitle() {
        return mTitle;
    }
}
