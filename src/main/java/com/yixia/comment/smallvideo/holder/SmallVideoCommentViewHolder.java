package com.yixia.comment.smallvideo.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;

/**
 * A comment row of the small-video comment list: writer, text, likes. A tap opens its replies.
 */
public class SmallVideoCommentViewHolder extends RecyclerItemClickHelper<FeedCommentItemData> {

    private TextView nickView;
    private TextView contentView;
    private TextView likeView;
    private TextView deleteView;
    private TextView resendView;
    private FeedCommentItemData item;
    private FeedCommentContract feedCommentContract;

    public SmallVideoCommentViewHolder(ViewGroup parent) {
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
        resendView.setVisibility(data.getSendState() == 2 ? View.VISIBLE : View.GONE);
    }
}
