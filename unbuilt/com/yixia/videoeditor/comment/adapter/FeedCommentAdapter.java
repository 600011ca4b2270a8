/*
 * Maps each row's item data class to a view type and builds the matching view holder for a comment
 * list. getItemViewType checks the row's data against six item data classes and falls back to the
 * base adapter's type for anything else. onCreateHolder turns each of the six types into a holder
 * and passes every one the same feedCommentContract, while isDetailAdapter picks the layout for
 * the load-status row. Both values are read only when a holder is created, so holders built
 * earlier keep the contract they were given.
 */
package com.yixia.videoeditor.comment.adapter;

import android.view.ViewGroup;

import com.yixia.bean.DontObs;
import com.yixia.mpfeed.R;
import com.yixia.recycler.adapter.BaseRecyclerAdapter;
import com.yixia.recycler.holder.BaseViewHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.contract.FeedCommentContract;
import com.yixia.videoeditor.comment.viewholder.ChildCommentDescViewHolder;
import com.yixia.videoeditor.comment.viewholder.ChildCommentViewHolder;
import com.yixia.videoeditor.comment.viewholder.CommentTitleViewHolder;
import com.yixia.videoeditor.comment.viewholder.CommentViewHolder;
import com.yixia.videoeditor.comment.viewholder.GoDetailDescViewHolder;
import com.yixia.videoeditor.comment.viewholder.LoadStatusViewHolder;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTitleItemData;
import com.yixia.videoeditor.comment.itemdata.FeedGoCommentDetailDescItemData;

/**
 * 评论列表适配器
 */

public class FeedCommentAdapter extends BaseRecyclerAdapter
        implements DontObs {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateHolder; they must stay
     * distinct from each other.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_CHILD_COMMENT = 1;
    private static final int TYPE_CHILD_COMMENT_DESC = 2;
    private static final int TYPE_GO_DETAIL_DESC = 3;
    private static final int TYPE_COMMENT_TITLE = 4;
    private static final int TYPE_COMMENT_LOAD_STATUS = 5;

    /**
     * 评论的关联体
     */
    public FeedCommentContract feedCommentContract;


    /**
     * 是否为详情的adapter
     */
    public boolean isDetailAdapter = false;


    /**
     * Set this before holders are built, because onCreateHolder passes the current value into each
     * new holder.
     */
    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }


    @Override
    public int getItemViewType(int position) {
        // The first instanceof check that matches decides the type, so the order matters if one
        // data class extends another.
        BaseItemData data = getItemData(position);
        if (data instanceof FeedCommentItemData) {
            return TYPE_COMMENT;
        } else if (data instanceof FeedChildCommentItemData) {
            return TYPE_CHILD_COMMENT;
        } else if (data instanceof FeedChildCommentCountDescItemData) {
            return TYPE_CHILD_COMMENT_DESC;
        } else if (data instanceof FeedGoCommentDetailDescItemData) {
            return TYPE_GO_DETAIL_DESC;
        } else if (data instanceof FeedCommentTitleItemData) {
            return TYPE_COMMENT_TITLE;
        } else if (data instanceof FeedCommentLoadStatusItemData){
            return TYPE_COMMENT_LOAD_STATUS;
        }
        // Any other data falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_COMMENT:
                holder = new CommentViewHolder(parent);
                ((CommentViewHolder) holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT:
                holder = new ChildCommentViewHolder(parent);
                ((ChildCommentViewHolder) holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT_DESC:
                holder = new ChildCommentDescViewHolder(parent);
                ((ChildCommentDescViewHolder) holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_GO_DETAIL_DESC:
                holder = new GoDetailDescViewHolder(parent);
                ((GoDetailDescViewHolder) holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_TITLE:
                // This holder's setter returns the holder itself, so creation and wiring chain in
                // one expression; the load-status holder below works the same way.
                holder = new CommentTitleViewHolder(parent).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_LOAD_STATUS:
                // The detail screen uses its own load-status row layout; otherwise the holder's
                // default layout is used.
                if (isDetailAdapter) {
                    holder = new LoadStatusViewHolder(parent,R.layout.feed_detail_item_load_status).setFeedCommentContract(feedCommentContract);
                }else {
                    holder = new LoadStatusViewHolder(parent).setFeedCommentContract(feedCommentContract);
                }
                default:
                    break;
        }
        // Null when viewType matches none of the six ids.
        return holder;
    }


}
