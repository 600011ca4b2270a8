/*
 * Renders a followed-feed video row on top of SingleBaseVideoRenderB, using the "b" item layout
 * with auto-play off. After the base binding it applies the ripple, binds the item, shows the
 * cover, hides the title and turns the subtitle grey. fitEvents sets the title size and removes
 * its click handling.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 关注的推荐视频
 */
public class SingleAttentionRenderB extends SingleBaseVideoRenderB {

    public SingleAttentionRenderB(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        // Turns off auto-play for these rows through a field of the base class.
        autoPlay = false;
    }

    @Override
    public View getConvertView() {
        // Inflated before initPlayViewHolder, which looks up its views in convertView.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.categorynew_other_videolist_item_b, null);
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

        playViewHolder.coverView.setVisibility(View.VISIBLE);
        if (playViewHolder != null) {
            // The title is hidden on every row, whatever the data.
            playViewHolder.titleView.setVisibility(View.GONE);
            playViewHolder.subtitleView.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        playViewHolder.titleView.setTextSize(17);
        checkNotNullAndSetListener(playViewHolder.titleView, null);
        // Clearing the listener leaves the title clickable, so clickability is switched off
        // explicitly.
        playViewHolder.titleView.setClickable(false);
    }
}
