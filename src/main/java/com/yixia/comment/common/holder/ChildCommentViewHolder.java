package com.yixia.comment.common.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;

/** A reply under its comment: "nick: text" (or "nick @to: text"); a tap opens the comment's replies. */
public class ChildCommentViewHolder extends RecyclerItemClickHelper<FeedChildCommentItemData> {

    private TextView textView;
    private FeedChildCommentItemData item;
    private FeedCommentContract feedCommentContract;

    public ChildCommentViewHolder(ViewGroup parent) {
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
                    feedCommentContract.onReplyClick(item.parentId);
                }
            }
        });
    }

    @Override
    public void bindData(FeedChildCommentItemData data) {
        item = data;
        String who = TextUtils.isEmpty(data.toNick) ? data.nick : data.nick + " @" + data.toNick;
        textView.setText(who + ": " + data.content);
    }
}
