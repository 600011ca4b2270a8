/*
 * Renders a feed item shown as a large cover image with an avatar, nickname, label and title.
 * getConvertView inflates the layout and stores two holders on the row: the image holder under a
 * keyed tag and the ad holder as the untagged tag. It must run before fitDatas and fitEvents,
 * which use those holders. fitDatas stamps positions, binds ad data and calls fitChindData, which
 * sizes the images from the screen width, loads them and may report an SDK ad exposure. fitEvents
 * gives four views the ChannelListHelper's click listener.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.holder.ImageItemHolderA;
import com.yixia.videoeditor.category.ui.AdBinder;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.holder.AdImageHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.widget.ripple.RippleEffect;

public class SingleChannelImageRenderA extends ListTypeRender {

    protected ImageItemHolderA itemHolder;

    /**
     * Holds an AdImageHolder, typed as VideoPlayViewHolder, and is stored as the row's untagged
     * tag.
     */
    private VideoPlayViewHolder adHolder;

    private ClickableListManager listManager;


    public SingleChannelImageRenderA(Context context, int type, int count,
                                     ListAdapter adapter, ListRenderConfig config) {
        super(context, type, count, adapter, config);
    }


    @Override
    public View getConvertView() {
        convertView = View.inflate(context, R.layout.categorynew_ad_imagelist_a_item, null);
        // 添加主View的holder
        itemHolder = new ImageItemHolderA(convertView);
        // A keyed tag keeps this holder separate from the untagged tag used for the ad holder.
        convertView.setTag(R.id.category_single_myholder, itemHolder);

        // 添加广告holder
        adHolder = new AdImageHolder(convertView);
        convertView.setTag(adHolder);

        return super.getConvertView();
    }


    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        // Positions are refreshed on every bind so that reused views identify the current row.
        itemHolder.coverImage.setTag(Integer.valueOf(position));
        itemHolder.avatarImage.setTag(Integer.valueOf(position));
        itemHolder.userLayout.setTag(Integer.valueOf(position));
        itemHolder.itemLayout.setTag(Integer.valueOf(position));

        // The same adapter item is cast to ListItemData here and to POFeed in fitChindData, so
        // items rendered here must be both.
        adHolder.bindItem((ListItemData) adapter.getItem(position));
        fitChindData(position);
        // 点击效果
        RippleEffect.apply(itemHolder.itemLayout);
    }


    public void fitChindData(int position) {
        POFeed po = (POFeed) adapter.getItem(position);
        RelativeLayout.LayoutParams img_params = (RelativeLayout.LayoutParams) itemHolder.coverImage
                .getLayoutParams();
        int width = DeviceUtils.getScreenWidth(context);
        img_params.width = width;
        // Keeps a 375:211 aspect ratio, multiplying before dividing so integer division loses
        // less; a 1080px screen gives 1080*211/375 = 607px.
        img_params.height = width * 211 / 375;

        RelativeLayout.LayoutParams line_params = (RelativeLayout.LayoutParams) itemHolder.lineView
                .getLayoutParams();
        line_params.width = width;
        line_params.height = width * 211 / 375;

        itemHolder.userBg.setVisibility(View.GONE);
        // 显示图片
        ImageLoader.displayImage(itemHolder.coverImage, po.img);

        // 显示头像
        if (po != null && po.user != null && StringUtils.isNotEmpty(po.user.icon)) {
            ImageLoader.displayResizedImage(itemHolder.avatarImage, po.user.icon, 56, 56);
        } else {
            Uri id = ImageLoader.getResourceUri(R.drawable.head_ad);
            ImageLoader.display(itemHolder.avatarImage, id, 56, 56);
        }
        // 用户信息和标签
        AdBinder.bindUserInfo(po, itemHolder.labelText, itemHolder.nickText,
                itemHolder.userLayout, context);

        itemHolder.titleText.setText(po.title);

        // Reported each time fitChindData runs, and only for the app's own SDK ads that have a
        // poIdea.
        if (po.isOwnnerSdkAD() && po.poIdea != null) {
            SdkADUtil.reportExposure(po.poIdea);
        }
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        ListManager listManager = this.getListManager();
        // The cast on the next lines assumes any ChannelListHelper is also a ClickableListManager,
        // and it throws if that is not so.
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
