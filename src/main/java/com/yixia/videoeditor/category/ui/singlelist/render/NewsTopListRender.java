/*
 * Renders a top-of-list news row that uses one inflated layout with two holders: a
 * NewsTopViewHolder for the title, click and ripple views, and an AdImageHolder that binds the
 * list item data. getConvertView builds both holders and tags them on the view, fitDatas fills
 * them for a position, and fitEvents attaches the list manager's shared click listener. One
 * listener serves every row, so each clickable view carries its row position as a tag.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.holder.NewsTopViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.holder.AdImageHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.log.ListItemData;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.widget.ripple.RippleEffect;

public class NewsTopListRender extends ListTypeRender {
    private NewsTopViewHolder viewHolder;
    private VideoPlayViewHolder itemHolder;
    /**
     * Set only when the list manager is a ChannelListHelper; otherwise it stays null and fitEvents
     * attaches no click listeners to the row.
     */
    private ClickableListManager clickProvider;
    private int renderType;

    public NewsTopListRender(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        ListManager listManager = getListManager();
        if (listManager != null) {
            if (listManager instanceof ChannelListHelper) {
                this.clickProvider = (ClickableListManager) listManager;
            }
        }

        renderType = POGlobal.getSingleRenderType();
    }

    @Override
    public View getConvertView() {
        convertView = View.inflate(context, R.layout.categorynew_top_list_item, null);
        viewHolder = new NewsTopViewHolder(convertView);
        // Stored under a dedicated id so it does not clash with the plain tag, which the next
        // lines give to the item holder.
        convertView.setTag(R.id.category_single_myholder, viewHolder);

        itemHolder = new AdImageHolder(convertView);
        convertView.setTag(itemHolder);

        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        itemHolder.bindItem((ListItemData) adapter.getItem(position));
        POFeed dataItem = (POFeed) adapter.getItem(position);
        // The channel title wins when it is present and non-empty; otherwise the feed's own title
        // is used, and a null item leaves the title blank. For example, channel.title "A" with
        // title "B" shows "A", and an empty channel.title shows "B".
        String title = "";
        if(dataItem!= null && dataItem.channel != null && StringUtils.isNotEmpty(dataItem.channel.title)){
            title = dataItem.channel.title;
        }else if(dataItem!= null){
            title = dataItem.title;
        }

        viewHolder.titleView.setText(title);

        RippleEffect.apply(viewHolder.rippleView);

        // These position tags let the shared click listener tell which row was tapped.
        viewHolder.clickView.setTag(position);
        viewHolder.rippleView.setTag(position);

    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);
        if (clickProvider != null) {
            View.OnClickListener clickListener = clickProvider.getClickListener();
            viewHolder.clickView.setOnClickListener(clickListener);
            viewHolder.rippleView.setOnClickListener(clickListener);
        }
    }

}
