package com.yixia.comment.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;

/** The row under a comment that tells the count of a comment's replies; a tap opens its replies. */
public class ChildCommentCountDescViewHolder extends RecyclerItemClickHelper<FeedChildCommentCountDescItemData> {

    private TextView textView;
    private FeedChildCommentCountDescItemData item;
    private FeedCommentContract feedCommentContract;

    public ChildCommentCountDescViewHolder(ViewGroup parent) {
        super(parent, R.layout.comment_text_item);
    }

    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.comment_text);
    }

    @Override
    protected void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null) {
                    feedCommentContract.onReplyClick(item.getScmtid());
                }
            }
        });
    }

    @Override
    public void bindData(FeedChildCommentCountDescItemData data) {
        item = data;
        textView.setText(data.getDesc());
    }
}
