/*
 * Renders an image feed item as a card: the cover and header images sit inside 15dp side margins
 * on a white background with a visible divider. getConvertView inflates the layout and stores the
 * image holder under a keyed tag and the ad holder as the untagged tag; later calls rely on both.
 * fitDatas stamps positions, binds ad data and limits the title's line count, then calls
 * fitChindData. That method sizes and places the images, loads the cover and avatar, binds user
 * info and may report an SDK ad exposure. fitEvents attaches the ChannelListHelper click listener
 * to four views.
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
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.widget.ripple.RippleEffect;

public class SingleChannelImageRenderC extends ListTypeRender {

    protected ImageItemHolder itemHolder;

    private VideoPlayViewHolder adHolder;

    // 标题最大行数
    private int maxTextLines = POGlobal.getLocalRecommendTextViewMAXLines();

    private ClickableListManager listManager;


    public SingleChannelImageRenderC(Context context, int type, int count,
                                     ListAdapter adapter, ListRenderConfig config) {
        super(context, type, count, adapter, config);
    }

    @Override
    public View getConvertView() {
        convertView = View.inflate(context, R.layout.categorynew_ad_imagelist_c_item, null);
        // 添加主View的holder
        itemHolder = new ImageItemHolder(convertView);
        convertView.setTag(R.id.category_single_myholder, itemHolder);

        // 添加广告holder
        adHolder = new AdImageHolder(convertView);
        // The untagged row tag holds the AdImageHolder; the image holder is kept under
        // category_single_myholder.
        convertView.setTag(adHolder);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        itemHolder.coverImage.setTag(Integer.valueOf(position));
        itemHolder.avatarImage.setTag(Integer.valueOf(position));
        itemHolder.userLayout.setTag(Integer.valueOf(position));
        itemHolder.itemLayout.setTag(Integer.valueOf(position));

        // The adapter item must be a ListItemData here and a POFeed in fitChindData.
        adHolder.bindItem((ListItemData) adapter.getItem(position));

        // A MoreTextView gets the configured line limit and an ellipsis string from resources; any
        // other text view is capped at 2 lines.
        if (itemHolder.titleText instanceof MoreTextView) {
            ((MoreTextView) itemHolder.titleText).setMaxLines(maxTextLines);
            ((MoreTextView) itemHolder.titleText).setEllipStr(context.getString(R.string.textview_ellipse));
        } else {
            itemHolder.titleText.setMaxLines(2);
        }

        fitChindData(position);
        // 点击效果
        RippleEffect.apply(itemHolder.itemLayout);
    }


    public void fitChindData(int position) {
        POFeed po = (POFeed) adapter.getItem(position);
        RelativeLayout.LayoutParams layout_img_cover = (RelativeLayout.LayoutParams) itemHolder.coverImage
                .getLayoutParams();
        int width = DeviceUtils.getScreenWidth(context);
        layout_img_cover.width = width;
        // The height uses the full screen width even though the margins below inset the image; a
        // 1080px screen gives 607px.
        layout_img_cover.height = width * 211 / 375;

        // Margins of 15dp on each side and 10dp on top, with none at the bottom, are applied
        // identically to the cover and header images.
        layout_img_cover.setMargins(DensityUtils.dipToPx(15), DensityUtils.dipToPx(10),
                DensityUtils.dipToPx(15), 0);

        RelativeLayout.LayoutParams layout_img_header = (RelativeLayout.LayoutParams) itemHolder.headerImage
                .getLayoutParams();
        layout_img_header.width = width;
        layout_img_header.height = width * 211 / 375;

        layout_img_header.setMargins(DensityUtils.dipToPx(15), DensityUtils.dipToPx(10),
                DensityUtils.dipToPx(15), 0);

        // The background and divider are reset on every bind, so reused rows always show the card
        // style.
        convertView.setBackgroundColor(Color.WHITE);
        itemHolder.dividerView.setVisibility(View.VISIBLE);

        // 显示图片
        ImageLoader.displayImage(itemHolder.coverImage, po.img);

        // 显示头像
        if (po != null && po.user != null && StringUtils.isNotEmpty(po.user.icon)) {
            ImageLoader.displayImage(itemHolder.avatarImage, po.user.icon);
        } else {
            Uri id = ImageLoader.getResourceUri(R.drawable.head_ad);
            ImageLoader.display(itemHolder.avatarImage, id);
        }
        // 用户信息和标签
        AdBinder.bindUserInfo(po, itemHolder.labelText, itemHolder.nickText,
                itemHolder.userLayout, context);

        itemHolder.titleText.setText(po.title);

        // Exposure is reported on every call, and only for the app's own SDK ads that carry a
        // poIdea.
        if (po.isOwnnerSdkAD() && po.poIdea != null) {
            SdkADUtil.reportExposure(po.poIdea);
        }
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        ListManager listManager = this.getListManager();
        // The cast to ClickableListManager below assumes the ChannelListHelper also implements it,
        // and it throws otherwise.
        if (listManager != null && listManager instanceof ChannelListHelper) {
            View.OnClickListener listener = ((ChannelListHelper) listManager).getClickListener();

            this.listManager = (ClickableListManager) listManager;
            if (itemHolder != null) {
                if (itemHolder.coverImage != null) {
                    itemHolder.coverImage.setOnClickListener(listener);
                }

                if (itemHolder.itemLayout != null) {
                    itemHolder.itemLayout.setOnClickListener(listener);
                }

                if (itemHolder.avatarImage != null) {
                    itemHolder.avatarImage.setOnClickListener(listener);
                }

                if (itemHolder.userLayout != null) {
                    itemHolder.userLayout.setOnClickListener(listener);
                }
            }
        }
    }

}
