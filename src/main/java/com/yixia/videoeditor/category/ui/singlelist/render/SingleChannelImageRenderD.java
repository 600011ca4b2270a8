/*
 * Renders one list row as an ad-style image card: a full-width cover, an avatar, a title and ad
 * labels. getConvertView inflates the row and builds two holders, which are stored as tags on the
 * row view. fitDatas writes the row position into each clickable child's tag, sets up the title
 * and then calls fitChindData to fill the cover, avatar, ad data and title. fitEvents attaches one
 * listener from the list manager to all of those children. getConvertView must run before the
 * other methods, because they use the holders without null checks.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.holder.ImageItemHolder;
import com.yixia.videoeditor.category.ui.AdBinder;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.holder.AdImageHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.views.MoreTextView;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.widget.ripple.RippleEffect;

/**
 * Channel图文样式D
 */
public class SingleChannelImageRenderD extends ListTypeRender {
    /**
     * Created in getConvertView and read by fitDatas, fitEvents and fitChindData; null until
     * getConvertView runs.
     */
    protected ImageItemHolder imageHolder;
    /**
     * Read once, when the render is constructed; used only when the title view is a MoreTextView.
     */
    private int maxLines = POGlobal.getLocalRecommendTextViewMAXLines();
    /**
     * Assigned in fitEvents, only when the list manager is a ChannelListHelper.
     */
    private ClickableListManager clickManager;
    /**
     * Declared as VideoPlayViewHolder but holds an AdImageHolder; it is the row view's default
     * tag.
     */
    private VideoPlayViewHolder adViewHolder;

    public SingleChannelImageRenderD(Context context, int id, int type, ListAdapter adapter, ListRenderConfig config) {
        super(context, id, type, adapter, config);
    }

    @Override
    public View getConvertView() {
        // Each call inflates a new row; the two holders go under different tag slots so both can
        // be fetched back from the view.
        convertView = View.inflate(context, R.layout.categorynew_ad_imagelist_c_item, null);
        imageHolder = new ImageItemHolder(convertView);
        convertView.setTag(R.id.category_single_myholder, imageHolder);
        adViewHolder = new AdImageHolder(convertView);
        convertView.setTag(adViewHolder);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int pisition) {
        super.fitDatas(pisition);
        // Each clickable child carries the row position, because the same listener is attached to
        // all of them in fitEvents.
        imageHolder.coverImage.setTag(pisition);
        imageHolder.avatarImage.setTag(pisition);
        imageHolder.adActionView.setTag(pisition);
        imageHolder.rippleView.setTag(pisition);
        // The adapter item must be a ListItemData here and a POFeed in fitChindData, or a cast
        // throws ClassCastException.
        adViewHolder.bindItem((ListItemData) adapter.getItem(pisition));
        // A MoreTextView gets the configured line count and the ellipsis string from resources;
        // any other title view is capped at 2 lines.
        if (imageHolder.titleText instanceof MoreTextView) {
            MoreTextView textview = (MoreTextView) imageHolder.titleText;
            textview.setMaxLines(maxLines);
            textview.setEllipStr(context.getString(R.string.textview_ellipse));

        } else {
            imageHolder.titleText.setMaxLines(2);

        }
        fitChindData(pisition);
        //水波纹效果
        RippleEffect.apply(imageHolder.rippleView);
    }

    @Override
    public void fitEvents(int pisition) {
        super.fitEvents(pisition);
        ListManager iface = getListManager();
        // If the manager is not a ChannelListHelper, no listener is attached here.
        if (iface != null && iface instanceof ChannelListHelper) {
            View.OnClickListener onClick = ((ChannelListHelper) iface).getClickListener();
            clickManager = (ClickableListManager) iface;
            // Each view is checked on its own, so a layout without one of them still gets
            // listeners on the rest.
            if (imageHolder != null) {
                if (imageHolder.coverImage != null)
                    imageHolder.coverImage.setOnClickListener(onClick);
                if (imageHolder.rippleView != null)
                    imageHolder.rippleView.setOnClickListener(onClick);
                if (imageHolder.avatarImage != null)
                    imageHolder.avatarImage.setOnClickListener(onClick);
                if (imageHolder.adActionView != null)
                    imageHolder.adActionView.setOnClickListener(onClick);
            }       //设置监听器
        }

    }

    /**
     * Sizes the cover to the screen width at a 375:211 ratio, using integer division. For a 1080
     * px screen: 1080 * 211 / 375 = 607 px high.
     */
    public void fitChindData(int position) {
        POFeed feed = (POFeed) adapter.getItem(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHolder.coverImage.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(context);
        params.height = params.width * 211 / 375;
        // The background and the ad mark are reset on every bind.
        convertView.setBackgroundColor(Color.WHITE);
        imageHolder.adMarkView.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(imageHolder.coverImage, feed.img);
        // Uses the user's icon when it is non-empty; otherwise shows the bundled head_ad drawable
        // through its resource URI.
        if (feed != null && feed.user != null && StringUtils.isNotEmpty(feed.user.icon)) {
            //设置用户头像
            ImageLoader.displayImage(imageHolder.avatarImage, feed.user.icon);
        } else {
            //设置广告logo图标
            Uri resUri = ImageLoader.getResourceUri(R.drawable.head_ad);
            ImageLoader.display(imageHolder.avatarImage, resUri);
        }
        //绑定广告数据
        AdBinder.bindAd(feed, imageHolder.adLabelView, imageHolder.adSourceView, imageHolder.adActionView, context);
        imageHolder.titleText.setText(feed.title);
        //上报曝光统计
        if (feed.isOwnnerSdkAD() && feed.poIdea != null) {
            // Exposure is reported only for own-SDK ads that have a poIdea, and the call is made
            // each time such a row is bound.
            SdkADUtil.reportExposure(feed.poIdea);
        }
    }
}
