/*
 * Supplies the small-video comment list. getItemViewType maps comment items and load-status items
 * to two view types, and onCreateHolder builds the matching holder and gives it the current
 * FeedCommentContract. The contract is copied into each holder when the holder is created, so
 * setFeedCommentContract has to be called before the list creates holders. Holders made earlier
 * keep the old value, which is null if the setter was never called.
 */
package com.yixia.comment.smallvideo.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.DontObs;
import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.comment.smallvideo.holder.SmallVideoCommentViewHolder;
import com.yixia.comment.smallvideo.holder.SmallVideoLoadStatusViewHolder;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.wrapper.ItemDataSource;

public class SmallVideoCommentAdapter extends ItemDataSource implements DontObs {

    /**
     * Comment rows use type 1 and load-status rows use type 2.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_COMMENT_LOAD_STATUS = TYPE_COMMENT + 1;



    public FeedCommentContract feedCommentContract;

    public BaseFragment baseFragment;

    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The first instanceof test that matches decides the type; any other item falls back to
        // the parent's view type.
        BaseItemData baseItemData = getItemData(position);
        if (baseItemData instanceof FeedCommentItemData){
            return TYPE_COMMENT;
        }else if (baseItemData instanceof FeedCommentLoadStatusItemData){
            return TYPE_COMMENT_LOAD_STATUS;
        }
        return super.getItemViewType(position);
    }

    public View.OnClickListener onClickListener;
    public void setReleVantOnclickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public RecyclerItemClickHelper<BaseItemData> onCreateHolder(ViewGroup group, int viewType) {
        // A viewType other than the two cases below leaves holder null, and null is returned.
        RecyclerItemClickHelper<? extends BaseItemData> holder = null;
        switch (viewType) {
            case TYPE_COMMENT:
                holder = new SmallVideoCommentViewHolder(group);
                ((SmallVideoCommentViewHolder) holder).setFeedCommentContract(feedCommentContract);
                break;
            case TYPE_COMMENT_LOAD_STATUS:
                // The value returned by setFeedCommentContract is what gets stored as the holder.
                holder = new SmallVideoLoadStatusViewHolder(group).setFeedCommentContract(feedCommentContract);
                break;
            default:
                break;
        }
        // The cast changes only the generic type, which Java erases at runtime, so it cannot fail
        // here.
        return (RecyclerItemClickHelper<BaseItemData>) holder;
    }
}
