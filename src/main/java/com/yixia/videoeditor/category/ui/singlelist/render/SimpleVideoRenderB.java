/*
 * Renders a single-column video row on top of SingleBaseVideoRenderB, using the "b" item layout.
 * After the base binding it applies the ripple effect and binds the item data to the play holder.
 * fitEvents turns off clicks on the title. onClick runs the base handling first and then forwards
 * the view to the ChannelListHelper's item click listener.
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
import com.yixia.widget.ripple.RippleEffect;

/**
 * 单列视频
 */
public class SimpleVideoRenderB extends SingleBaseVideoRenderB {

    //列管理器
    private ListManager listManager;

    public SimpleVideoRenderB(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        ListManager listManager = getListManager();

        if (listManager instanceof ChannelListHelper) {
            this.listManager = listManager;
        }
    }

    @Override
    public View getConvertView() {
        // Inflated before initPlayViewHolder, which looks up its views in convertView.
        convertView = View.inflate(context, R.layout.categorynew_other_videolist_item_b, null);
        initPlayViewHolder();
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);

        RippleEffect.apply(listItemHolder.rippleView);
        Object item = adapter.getItem(position);
        if (item instanceof ListItemData) {
            ListItemData itemData = (ListItemData) item;
            playViewHolder.bindItem(itemData);
        }
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        checkNotNullAndSetListener(playViewHolder.titleView, null);
        // Clearing the listener leaves the title clickable, so clickability is switched off
        // explicitly.
        playViewHolder.titleView.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listManager instanceof ChannelListHelper) {
            ChannelListHelper listCb = (ChannelListHelper) listManager;
            listCb.getItemClickListener().onClick(v);
        }
    }
}
