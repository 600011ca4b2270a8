package com.yixia.comment.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;

/** The end row of a comment list: loading, no more, or failed (a tap loads again). */
public class LoadStatusViewHolder extends RecyclerItemClickHelper<FeedCommentLoadStatusItemData> {

    private TextView statusView;
    private FeedCommentLoadStatusItemData item;
    private FeedCommentContract feedCommentContract;

    public LoadStatusViewHolder(ViewGroup parent) {
        this(parent, R.layout.comment_load_status_item);
    }

    /** layoutId: a layout with the status text comment_load_status. */
    public LoadStatusViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public LoadStatusViewHolder setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
        return this;
    }

    @Override
    protected void initView() {
        statusView = (TextView) findViewById(R.id.comment_load_status);
    }

    @Override
    protected void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null && item.status == FeedCommentLoadStatusItemData.FAILED) {
                    feedCommentContract.onReload();
                }
            }
        });
    }

    @Override
    public void bindData(FeedCommentLoadStatusItemData data) {
        item = data;
        int text = data.status == FeedCommentLoadStatusItemData.FAILED ? R.string.comment_load_failed
                : data.status == FeedCommentLoadStatusItemData.NO_MORE ? R.string.comment_no_more
                : R.string.comment_loading;
        statusView.setText(text);
    }
}
