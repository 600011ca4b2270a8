package com.yixia.comment.detail.adapter.reply;

import android.view.ViewGroup;

import com.yixia.comment.common.contract.CommentListener;
import com.yixia.comment.common.holder.ReplyCommentViewHolder;
import com.yixia.recycler.adapter.BaseRecyclerAdapter;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * The replies of the detail page's reply panel; a row's actions go to the listener.
 */
public class DetailReplyAdapter extends BaseRecyclerAdapter {

    private CommentListener listener;

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        return new ReplyCommentViewHolder(parent, listener);
    }
}
