/*
 * Renders one row of the hottest-ranking list by inflating the single-list row and then overriding
 * the base video render's styling. It sets fixed text colours, hides the extra view, shows the top
 * and bottom bars, and shows a relation label only when the channel has a suid. Taps on the author
 * and play views are disabled. Clicks on the ripple holder and the label go to the list manager's
 * listener, but only when that manager is a ListManagerImpl.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.RenderCallback;
import com.yixia.videoeditor.category.ui.singlelist.holder.ItemViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManagerImpl;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.helper.RelationLabelHelper;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 最热排行Render
 *
 */
public class SingleRebangRender extends SingleBaseVideoRender {


    public SingleRebangRender(Context c, int type, int screenWidth, ListAdapter adapter, RenderCallback renderCallback) {
        super(c, type, screenWidth, adapter, renderCallback);

        //播放功能实现
        ListManager iListManager = getListManager();
        // Only a ListManagerImpl supplies bindItem and the click listener; with any other manager,
        // listManagerImpl stays null and those steps are skipped.
        if (null != iListManager && iListManager instanceof ListManagerImpl) {
            listManagerImpl = (ListManagerImpl) iListManager;
        }
    }

    @Override
    public View getConvertView() {
        // convertView and the holders are assigned to fields before delegating to the base
        // getConvertView, whose return value becomes the row handed back.
        convertView = LayoutInflater.from(context).inflate(R.layout.singlelist_row, null);

        initPlayViewHolder();

        itemViewHolder = new ItemViewHolder(convertView);
        rippleHolder = convertView.findViewById(R.id.list_ripple_holder);

        return super.getConvertView();

    }

    @Override
    public void fitDatas(int position) {
        // Runs after the base binding, so the colours and visibility set below override whatever
        // it applied.
        super.fitDatas(position);

        // The position is stored as the tag on both the ripple holder and the relation label, the
        // two views that receive the manager's click listener.
        rippleHolder.setTag(position);

        if (null != listManagerImpl) {
            listManagerImpl.bindItem(position, itemViewHolder);
        }

        // These colours and visibility states are set again on every bind because row views are
        // reused.
        playViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_23232b));
        playViewHolder.detailView.setTextColor(context.getResources().getColor(R.color.color_919191));
        playViewHolder.extraView.setVisibility(View.GONE);

        authorHolder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_23232b));
        playViewHolder.bottomLayout.setVisibility(View.VISIBLE);
        playViewHolder.topLayout.setVisibility(View.VISIBLE);
        authorHolder.descriptionView.setTextColor(context.getResources().getColor(R.color.color_666666));

        // 最热上的label标签显示
        POChannel poChannel = getItemChannel(position);
        // The label is shown only when a suid exists; otherwise it is hidden, so a recycled row
        // does not keep a previous label.
        if (null != poChannel && null != poChannel.suid) {
            playViewHolder.relationLabel.setVisibility(View.VISIBLE);
            playViewHolder.relationLabel.setTag(position);
            RelationLabelHelper.showRelationLabel(context, playViewHolder.relationLabel, poChannel.relation, poChannel.suid);
        } else {
            playViewHolder.relationLabel.setVisibility(View.GONE);
        }

        RippleEffect.apply(rippleHolder);
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        checkNotNullAndSetListener(authorHolder.nicknameView, null);
        checkNotNullAndSetListener(authorHolder.avatarView, null);
        checkNotNullAndSetListener(playViewHolder.playView, null);
        // Clickable is switched off after the listener calls, because View.setOnClickListener
        // would mark a view clickable again; these views then stop taking taps.
        authorHolder.nicknameView.setClickable(false);
        authorHolder.avatarView.setClickable(false);
        playViewHolder.playView.setClickable(false);

        if (null != listManagerImpl) {
            // Both views share the single listener from the manager; without a ListManagerImpl
            // they keep whatever listener they already had.
            rippleHolder.setOnClickListener(listManagerImpl.getOnClickListener());
        }

        if (null != listManagerImpl) {
            View.OnClickListener listener = listManagerImpl.getOnClickListener();
            playViewHolder.relationLabel.setOnClickListener(listener);
        }
    }

    private View rippleHolder;
    private ListManagerImpl listManagerImpl;
    private ItemViewHolder itemViewHolder;
}
