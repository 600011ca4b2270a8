/*
 * Supplies a comment list with six item kinds: top-level comments, child comments, a child-comment
 * count line, a go-to-detail line, a title and a load-status row. getItemViewType turns each
 * item's class into a view type from 0 to 5. onCreateHolder builds the matching holder and gives
 * it the FeedCommentContract held at that moment. isDetailAdapter only changes which layout the
 * load-status holder uses. Both the contract and that flag must be set before the list creates
 * holders, because each holder takes their values once, when it is built.
 */
package com.yixia.comment.detail.adapter;

import android.view.ViewGroup;

import com.yixia.bean.DontObs;
import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.comment.common.holder.ChildCommentCountDescViewHolder;
import com.yixia.comment.common.holder.ChildCommentViewHolder;
import com.yixia.comment.common.holder.CommentTitleViewHolder;
import com.yixia.comment.common.holder.GoDetailDescViewHolder;
import com.yixia.comment.common.holder.LoadStatusViewHolder;
import com.yixia.comment.common.itemdata.FeedChildCommentCountDescItemData;
import com.yixia.comment.common.itemdata.FeedChildCommentItemData;
import com.yixia.comment.common.itemdata.FeedCommentItemData;
import com.yixia.comment.common.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.comment.common.itemdata.FeedCommentTitleItemData;
import com.yixia.comment.common.itemdata.FeedGoCommentDetailDescItemData;
import com.yixia.comment.detail.holder.DetailCommentViewHolder;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemDataSource;

public class FeedCommentAdapter extends ItemDataSource implements DontObs {
    /**
     * Types run in steps of one: comment 0, child comment 1, child count 2, go-detail 3, title 4,
     * load status 5.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_CHILD_COMMENT = TYPE_COMMENT + 1;
    private static final int TYPE_CHILD_COMMENT_DESC = TYPE_CHILD_COMMENT + 1;
    private static final int TYPE_GO_DETAIL_DESC = TYPE_CHILD_COMMENT_DESC + 1;
    private static final int TYPE_COMMENT_TITLE = TYPE_GO_DETAIL_DESC + 1;
    private static final int TYPE_COMMENT_LOAD_STATUS = TYPE_COMMENT_TITLE + 1;

    /**
     * Public, so it can be set directly or through setFeedCommentContract; each holder keeps the
     * value it got when it was made.
     */
    public FeedCommentContract feedCommentContract;

    /**
     * Read only in onCreateHolder, for load-status rows; it defaults to false.
     */
    public boolean isDetailAdapter=false;

    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first class that matches wins; an item of none of these
        // classes gets the parent's view type.
        BaseItemData baseItemData = getItemData(position);
        if (baseItemData instanceof FeedCommentItemData){
            return TYPE_COMMENT;
        }else if (baseItemData instanceof FeedChildCommentItemData){
            return TYPE_CHILD_COMMENT;
        }else if (baseItemData instanceof FeedChildCommentCountDescItemData){
            return TYPE_CHILD_COMMENT_DESC;
        }else if (baseItemData instanceof FeedGoCommentDetailDescItemData){
            return TYPE_GO_DETAIL_DESC;
        }else if (baseItemData instanceof FeedCommentTitleItemData){
            return TYPE_COMMENT_TITLE;
        }else if (baseItemData instanceof FeedCommentLoadStatusItemData){
            return TYPE_COMMENT_LOAD_STATUS;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerItemClickHelper<BaseItemData> onCreateHolder(ViewGroup group, int viewType) {
        // An unknown viewType leaves holder null, so null is returned.
        RecyclerItemClickHelper<? extends BaseItemData> holder = null;

        switch (viewType){
            case TYPE_COMMENT:
                holder = new DetailCommentViewHolder(group);
                ((DetailCommentViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_LOAD_STATUS:
                // Example: with isDetailAdapter true, an item of type 5 gets a
                // LoadStatusViewHolder built on feed_detail_item_load_status; when the flag is
                // false, the one-argument LoadStatusViewHolder constructor is used.
                if (isDetailAdapter) {
                    holder = new LoadStatusViewHolder(group, R.layout.feed_detail_item_load_status).setFeedCommentContract(feedCommentContract);
                }else{
                    holder = new LoadStatusViewHolder(group).setFeedCommentContract(feedCommentContract);
                }
                break;
            case TYPE_CHILD_COMMENT:
                holder = new ChildCommentViewHolder(group);
                ((ChildCommentViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT_DESC:
                holder = new ChildCommentCountDescViewHolder(group);
                ((ChildCommentCountDescViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_GO_DETAIL_DESC:
                holder = new GoDetailDescViewHolder(group);
                ((GoDetailDescViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_TITLE:
                // The holder stored is whatever setFeedCommentContract returns, as in the
                // load-status case.
                holder = new CommentTitleViewHolder(group).setFeedCommentContract(feedCommentContract);
                break;
            default:
                break;
        }
        // The cast changes only the erased generic type, so it does not fail at runtime.
        return (RecyclerItemClickHelper<BaseItemData>) holder;
    }
}
