package com.yixia.comment.smallvideo.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;

/**
 * The end row of the small-video comment list: loading, no more, or failed (a tap loads again).
 */
public class SmallVideoLoadStatusViewHolder extends RecyclerItemClickHelper<FeedCommentLoadStatusItemData> {

    private TextView statusView;
    private FeedCommentLoadStatusItemData item;
    private FeedCommentContract feedCommentContract;

    public SmallVideoLoadStatusViewHolder(ViewGroup parent) {
        super(parent, R.layout.comment_load_status_item);
    }

    public SmallVideoLoadStatusViewHolder setFeedCommentContract(FeedCommentContract feedCommentContract) {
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
