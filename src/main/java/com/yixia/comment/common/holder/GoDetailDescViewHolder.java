package com.yixia.comment.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedGoCommentDetailDescItemData;

/** The row under a comment that tells all the replies of a comment; a tap opens its replies. */
public class GoDetailDescViewHolder extends RecyclerItemClickHelper<FeedGoCommentDetailDescItemData> {

    private TextView textView;
    private FeedGoCommentDetailDescItemData item;
    private FeedCommentContract feedCommentContract;

    public GoDetailDescViewHolder(ViewGroup parent) {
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
    public void bindData(FeedGoCommentDetailDescItemData data) {
        item = data;
        textView.setText(data.getDesc());
    }
}
