/*
 * Adapter for the detail list, which mixes the video's own rows, comment rows and FeedBean rows.
 * getItemViewType maps each item data class to one of thirteen type constants by instanceof
 * checks. onCreateHolder turns that type into a view holder and gives it the collaborators set on
 * the adapter: the FeedCommentContract for comment rows, the BaseFragment for the title and info
 * rows, the ICardView for the info row and the click listener for FeedBean rows. A holder gets
 * these values when it is created, so the setters must be called before the list creates its
 * holders. isDetailAdapter only changes which layout the load-status row uses.
 */
package com.yixia.miaopai.detial.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.view.ICardView;
import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.comment.common.holder.ChildCommentCountDescViewHolder;
import com.yixia.comment.common.holder.ChildCommentViewHolder;
import com.yixia.comment.common.holder.CommentTitleViewHolder;
import com.yixia.comment.common.holder.CommentTotalCountDescViewHolder;
import com.yixia.comment.common.holder.CommentViewHolder;
import com.yixia.comment.common.holder.GoDetailDescViewHolder;
import com.yixia.comment.common.holder.LoadStatusViewHolder;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTitleItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedGoCommentDetailDescItemData;
import com.yixia.comment.detail.holder.DetailCommentViewHolder;
import com.yixia.miaopai.detial.holder.DetailExpanViewHolder;
import com.yixia.miaopai.detial.holder.DetailFeedViewHolder;
import com.yixia.miaopai.detial.holder.DetailInfoViewHolder;
import com.yixia.miaopai.detial.holder.DetailRecommendTitleViewHolder;
import com.yixia.miaopai.detial.holder.DetailSpaceViewHolder;
import com.yixia.miaopai.detial.holder.DetailTitleViewHolder;
import com.yixia.miaopai.detial.itemdata.DetailExpanItemData;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.itemdata.DetailRecommendTitleItemData;
import com.yixia.miaopai.detial.itemdata.DetailSpaceItemData;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemDataSource;

/**
 * Feed Detail List Adapter
 * 展示在详情页面的列表，包含视频流显示和CommentItemData处理
 */
public class FeedDetailAdapter extends ItemDataSource implements DontObs {

    /**
     * The card view goes only to DetailInfoViewHolder.
     */
    public void setiCardView(ICardView cardView) {
        this.cardView = cardView;
    }

    public ICardView cardView;

    /**
     * When true, load-status rows are inflated with R.layout.feed_detail_item_load_status;
     * otherwise LoadStatusViewHolder's one-argument constructor is used.
     */
    public boolean isDetailAdapter = false;
    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    /**
     * Shared by the six comment-related holders: comment, child comment, child comment count,
     * go-detail, comment title and load status.
     */
    public FeedCommentContract feedCommentContract;

    /**
     * Given to the title and info holders.
     */
    public BaseFragment baseFragment;

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setReleVantOnclickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
    /**
     * Given to DetailFeedViewHolder, so it applies to FeedBean rows only.
     */
    public View.OnClickListener onClickListener;
    @Override
    public int getItemViewType(int position) {
        BaseItemData data = getItemData(position);
        if (data instanceof FeedCommentItemData) {
            return TYPE_COMMENT;
        }else if (data instanceof FeedChildCommentItemData){
            return TYPE_CHILD_COMMENT;
        }else if (data instanceof FeedChildCommentCountDescItemData){
            return TYPE_CHILD_COMMENT_DESC;
        }else if (data instanceof FeedGoCommentDetailDescItemData){
            return TYPE_GO_DETAIL_DESC;
        }else if (data instanceof FeedCommentTitleItemData){
            return TYPE_COMMENT_TITLE;
        }else if (data instanceof FeedCommentLoadStatusItemData){
            return TYPE_COMMENT_LOAD_STATUS;
        }else if(data instanceof DetailTitleItemData){
            return TYPE_DETAIL_TITLE;
        }else if(data instanceof FeedCommentTotalCountDescItemData){
            return TYPE_DETAIL_COMMENT_COUNT;
        }else if (data instanceof FeedBean) {
            return TYPE_LINE_DETIAL_VIDEO;
        }else if (data instanceof DetailInfoItemData){
            return TYPE_DETAIL_INFO;
        }else if (data instanceof DetailExpanItemData){
            return TYPE_EXPAND;
        }else if(data instanceof DetailSpaceItemData) {
            return TYPE_SPACE;
        }else if(data instanceof DetailRecommendTitleItemData) {
            return TYPE_RECOMMEND_TITLE;
        }
        return super.getItemViewType(position);
    }

    /**
     * The values 0 to 12 must stay distinct and match the cases in onCreateHolder's switch.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_CHILD_COMMENT = 1;
    private static final int TYPE_CHILD_COMMENT_DESC = 2;
    private static final int TYPE_GO_DETAIL_DESC = 3;
    private static final int TYPE_COMMENT_TITLE = 4;
    private static final int TYPE_COMMENT_LOAD_STATUS = 5;
    private static final int TYPE_DETAIL_TITLE = 6;
    private static final int TYPE_DETAIL_INFO = 7;
    private static final int TYPE_DETAIL_COMMENT_COUNT = 8;
    private static final int TYPE_LINE_DETIAL_VIDEO = 9;
    private static final int TYPE_EXPAND = 10;
    private static final int TYPE_SPACE = 11;
    private static final int TYPE_RECOMMEND_TITLE = 12;

    @Override
    public RecyclerItemClickHelper<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerItemClickHelper holder = null;
        switch (viewType) {
            case TYPE_COMMENT:
                // The detail comment holder receives the contract through its CommentViewHolder
                // type.
                holder = new DetailCommentViewHolder(parent);
                ((CommentViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT:
                holder = new ChildCommentViewHolder(parent);
                ((ChildCommentViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT_DESC:
                holder = new ChildCommentCountDescViewHolder(parent);
                ((ChildCommentCountDescViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_GO_DETAIL_DESC:
                holder = new GoDetailDescViewHolder(parent);
                ((GoDetailDescViewHolder)holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_TITLE:
                // The title and load-status setters return the holder, so the chained result is
                // what gets assigned.
                holder = new CommentTitleViewHolder(parent)
                        .setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_LOAD_STATUS:
                if(isDetailAdapter){
                    holder = new LoadStatusViewHolder(parent , R.layout.feed_detail_item_load_status)
                            .setFeedCommentContract(feedCommentContract);
                }else {
                    holder = new LoadStatusViewHolder(parent)
                            .setFeedCommentContract(feedCommentContract);
                }
                break;
            case TYPE_DETAIL_TITLE:
                holder = new DetailTitleViewHolder(parent);
                ((DetailTitleViewHolder)holder).setBaseFragment(baseFragment);
                break;
            case TYPE_DETAIL_INFO:
                holder = new DetailInfoViewHolder(parent);
                ((DetailInfoViewHolder)holder).setBaseFragment(baseFragment);
                ((DetailInfoViewHolder)holder).setCardView(cardView);
                break;
            case TYPE_DETAIL_COMMENT_COUNT:
                // The total comment count row gets no contract.
                holder = new CommentTotalCountDescViewHolder(parent);
                break;
            case TYPE_LINE_DETIAL_VIDEO:
                holder = new DetailFeedViewHolder(parent);
                ((DetailFeedViewHolder)holder).setOnClickListener(onClickListener);
                break;
            case TYPE_EXPAND:
                // The expand, space and recommend-title holders get nothing from the adapter.
                holder = new DetailExpanViewHolder(parent);
                break;
            case TYPE_SPACE:
                holder = new DetailSpaceViewHolder(parent);
                break;
            case TYPE_RECOMMEND_TITLE:
                holder = new DetailRecommendTitleViewHolder(parent);
                break;
            // For any other view type the holder stays null, and that null is returned.
            default:
                break;
        }


        return holder;

    }




}
