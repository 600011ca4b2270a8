/*
 * Shows video feed cards through the parent play adapter. It creates each card from a factory with
 * autoplay on, and after the parent binds a card it takes several action controls out of the
 * layout. A source number is fixed at construction.
 */
package com.yixia.videoeditor.ui.basemode;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.yixia.videoeditor.R;

import videoadapter.VideoPlayAdapter;

import card.CardItemFactory;

import java.util.List;

import feed.card.FeedItemHolder;

/**
 * Video card adapter that hides the follow, praise, share, comment and full-screen controls.
 */
public class VideoCardAdapter extends VideoPlayAdapter {

    /**
     * Set once in the constructor; the list fragment passes 1.
     */
    public final int source;

    public VideoCardAdapter(Lifecycle lifecycle, int source) {
        super(lifecycle);
        this.source = source;
    }

    @Override
    public void onBindHolder(@NonNull FeedItemHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        // Hiding runs after the parent binds, so it overrides any visibility the parent sets on
        // these views, and a recycled card is hidden again on every bind. GONE also frees the
        // space the views took.
        super.onBindHolder(holder, adapterPosition, position, payloads);
        holder.itemView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.layout_praise).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.btn_share).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.btn_comment).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.btn_full_screen).setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        var builder = new CardItemFactory.Builder(parent);
        // The adapter is attached to the new card view before the view type and autoplay are set
        // on the builder.
        CardItemFactory.bindAdapter(builder.view, this);
        // itemType comes from the parent adapter, so each card is built with that type whatever
        // viewType is passed in.
        return builder.setViewType(itemType).setAutoPlay(true).view;
    }

}
