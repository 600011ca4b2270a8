/*
 * Renders a single-column video row on top of SingleBaseVideoRender and sends every tap on the row
 * through one ripple holder view. fitDatas binds the item, lets the base class fill the player,
 * author and info views, then applies its own title and divider settings. fitEvents removes the
 * base listeners from the title, the player click area and the header and makes the ripple holder
 * the only click target. The ripple holder's handler forwards the click to the ChannelListHelper's
 * click listener.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 单列视频
 */
public class SimpleVideoRender extends SingleBaseVideoRender {

    private View rippleHolder;
    //列管理器
    private ListManager listManager;

    public SimpleVideoRender(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        ListManager listManager = getListManager();

        if (listManager instanceof ChannelListHelper) {
            // Kept only for ChannelListHelper managers; with any other manager, onClick does
            // nothing beyond the base handling.
            this.listManager = listManager;
        }
    }

    @Override
    public View getConvertView() {
        convertView = View.inflate(context, R.layout.categorynew_videolist_item, null);
        initPlayViewHolder();
        rippleHolder = convertView.findViewById(R.id.list_ripple_holder);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        //涟漪
        rippleHolder.setTag(position);

        Object item = adapter.getItem(position);
        if (playViewHolder != null) {
            if (item instanceof ListItemData) {
                ListItemData itemData = (ListItemData) item;
                playViewHolder.bindItem(itemData);
            }
        }

        // Runs after the item binding above and before fitChindData, so the child's title and
        // divider settings replace what the base class set.
        super.fitDatas(position);

        //填充子类的数据
        fitChindData(position);

        RippleEffect.apply(rippleHolder);
    }

    public void fitChindData(int position) {
        POChannel channel = getItemChannel(position);
        playViewHolder.titleView.setVisibility(View.VISIBLE);

        //分隔线隐藏
        infoHolder.divider.setVisibility(View.GONE);
        VerifiedBadgeUtils.bindTitle(context, playViewHolder.titleView, channel);
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        // Setting a null listener does not make a view unclickable, so the setClickable(false)
        // calls below are needed for taps to reach the ripple holder.
        checkNotNullAndSetListener(playViewHolder.titleView, null);
        checkNotNullAndSetListener(playViewHolder.clickView, null);
        checkNotNullAndSetListener(infoHolder.headerView,null);

        playViewHolder.titleView.setClickable(false);
        playViewHolder.clickView.setClickable(false);
        infoHolder.headerView.setClickable(false);

        rippleHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listManager instanceof ChannelListHelper) {
            ChannelListHelper listCb = (ChannelListHelper) listManager;
            listCb.getClickListener().onClick(v);
        }
    }
}
