package com.yixia.comment.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;

/**
 * A comment row of a video's comment list: writer, text, likes; a tap replies to it, the writer
 * opens their page, a failed send can be sent again, the writer may delete it.
 */
public class CommentViewHolder extends RecyclerItemClickHelper<FeedCommentItemData> {

    private TextView nickView;
    private TextView contentView;
    private TextView likeView;
    private TextView deleteView;
    private TextView resendView;
    private FeedCommentItemData item;
    private FeedCommentContract feedCommentContract;

    public CommentViewHolder(ViewGroup parent) {
        super(parent, R.layout.comment_reply_item);
    }

    public void setFeedCommentContract(FeedCommentContract feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    @Override
    protected void initView() {
        nickView = (TextView) findViewById(R.id.comment_nick);
        contentView = (TextView) findViewById(R.id.comment_content);
        likeView = (TextView) findViewById(R.id.comment_like);
        deleteView = (TextView) findViewById(R.id.comment_delete);
        resendView = (TextView) findViewById(R.id.comment_resend);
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
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null) {
                    feedCommentContract.onUserClick(item.getSuid());
                }
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null) {
                    if (item.isLiked()) {
                        feedCommentContract.onUnlike(item.getScmtid());
                    } else {
                        feedCommentContract.onLike(item.getScmtid());
                    }
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null) {
                    feedCommentContract.onDeleteComment(item.getScmtid(), item.getCreateTime());
                }
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedCommentContract != null && item != null) {
                    feedCommentContract.onResend(item.getScmtid(), item.getCreateTime());
                }
            }
        });
    }

    @Override
    public void bindData(FeedCommentItemData data) {
        item = data;
        nickView.setText(data.getNick());
        contentView.setText(data.getContent());
        likeView.setText(String.valueOf(data.getLikedCnt()));
        likeView.setSelected(data.isLiked());
        deleteView.setVisibility(data.isCanDelete() ? View.VISIBLE : View.GONE);
        // send state: 0 sent, 1 sending, 2 failed
        resendView.setVisibility(data.getSendState() == 2 ? View.VISIBLE : View.GONE);
    }
}
