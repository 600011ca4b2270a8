package com.yixia.comment.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.comment.common.contract.CommentListener;
import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.BaseHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;

/**
 * A reply row of a reply panel: writer and text, its likes; a failed send can be sent again, the
 * writer (or the video's author) can delete it. A tap on the row replies to it.
 */
public class ReplyCommentViewHolder extends BaseHolder<BaseItemData> {

    private TextView nickView;
    private TextView contentView;
    private TextView likeView;
    private TextView deleteView;
    private TextView resendView;
    private FeedCommentItemData item;
    private final CommentListener listener;

    public ReplyCommentViewHolder(ViewGroup parent, CommentListener listener) {
        super(parent, R.layout.comment_reply_item);
        this.listener = listener;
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
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onAvatarClick(item.getSuid());
                }
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    if (item.isLiked()) {
                        listener.onUnlikeClick(item.getScmtid());
                    } else {
                        listener.onLikeClick(item.getScmtid());
                    }
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onSendClick(item.getScmtid(), item.getCreateTime());
                }
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onResendClick(item.getScmtid(), item.getCreateTime());
                }
            }
        });
    }

    @Override
    public void bindData(BaseItemData data) {
        item = data instanceof FeedCommentItemData ? (FeedCommentItemData) data : null;
        if (item == null) {
            return;
        }
        nickView.setText(item.getNick());
        contentView.setText(item.getContent());
        likeView.setText(String.valueOf(item.getLikedCnt()));
        likeView.setSelected(item.isLiked());
        deleteView.setVisibility(item.isCanDelete() ? View.VISIBLE : View.GONE);
        // send state: 0 sent, 1 sending, 2 failed
        resendView.setVisibility(item.getSendState() == 2 ? View.VISIBLE : View.GONE);
    }
}
