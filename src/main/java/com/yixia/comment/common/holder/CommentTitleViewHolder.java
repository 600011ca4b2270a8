package com.yixia.comment.common.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTitleItemData;

/** The heading over a group of comments. */
public class CommentTitleViewHolder extends RecyclerItemClickHelper<FeedCommentTitleItemData> {

    private TextView textView;
    private FeedCommentContract feedCommentContract;

    public CommentTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.comment_text_item);
    }

    public CommentTitleViewHolder setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
        return this;
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.comment_text);
    }

    @Override
    public void bindData(FeedCommentTitleItemData data) {
        textView.setText(data.title);
    }
}
