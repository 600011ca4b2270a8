package com.yixia.videoeditor.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.model.ListItem;
import com.yixia.videoeditor.base.common.ui.listener.OnItemClickListener;
import com.yixia.videoeditor.commom.net.request.ApiServiceFactory;
import com.yixia.videoeditor.detail.api.DetailApi;
import com.yixia.videoeditor.detail.callback.listener.OnCommentLongClickListener;
import com.yixia.videoeditor.detail.callback.listener.OnDeleteClickListener;
import com.yixia.videoeditor.detail.callback.listener.OnUserClickListener;
import com.yixia.videoeditor.detail.item.CommentItem;
import com.yixia.videoeditor.detail.item.DividerItem;
import com.yixia.videoeditor.detail.item.HintItem;
import com.yixia.videoeditor.detail.item.LoadingItem;
import com.yixia.videoeditor.detail.item.MainCommentItem;
import com.yixia.videoeditor.detail.item.ReplyCommentItem;
import com.yixia.videoeditor.detail.item.ReplyCountItem;
import com.yixia.videoeditor.videoplay.utils.like.CommentLikeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a comment's reply panel: the comment (tap: reply to it; its like button likes it
 * through the server), a divider, the reply count, the replies (tap: reply to one; the author's
 * own can be deleted; a failed one held down offers resend), or one loading / hint row.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MAIN = 0;
    private static final int TYPE_REPLY = 1;
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_COUNT = 3;
    private static final int TYPE_LOADING = 4;
    private static final int TYPE_HINT = 5;

    private List<ListItem> items = new ArrayList<>();
    private OnItemClickListener replyClickListener;
    private OnItemClickListener mainCommentClickListener;
    private View.OnClickListener retryClickListener;
    private OnDeleteClickListener deleteClickListener;
    private OnCommentLongClickListener commentLongClickListener;
    private OnUserClickListener userClickListener;
    private CommentLikeListener commentLikeListener;
    private DetailApi detailApi;

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public void setOnReplyClickListener(OnItemClickListener listener) {
        replyClickListener = listener;
    }

    public void setOnMainCommentClickListener(OnItemClickListener listener) {
        mainCommentClickListener = listener;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

    public void setOnCommentLongClickListener(OnCommentLongClickListener listener) {
        commentLongClickListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    public void setCommentLikeListener(CommentLikeListener listener) {
        commentLikeListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item instanceof MainCommentItem) {
            return TYPE_MAIN;
        } else if (item instanceof ReplyCommentItem) {
            return TYPE_REPLY;
        } else if (item instanceof ReplyCountItem) {
            return TYPE_COUNT;
        } else if (item instanceof LoadingItem) {
            return TYPE_LOADING;
        } else if (item instanceof HintItem) {
            return TYPE_HINT;
        }
        return TYPE_DIVIDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_MAIN:
            case TYPE_REPLY:
                layout = R.layout.detail_reply_comment_item;
                break;
            case TYPE_COUNT:
            case TYPE_HINT:
                layout = R.layout.detail_reply_text_item;
                break;
            case TYPE_LOADING:
                layout = R.layout.detail_reply_loading_item;
                break;
            default:
                layout = R.layout.detail_reply_divider_item;
                break;
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof ReplyCommentItem) {
            bindComment(holder, (ReplyCommentItem) item);
        } else if (item instanceof ReplyCountItem) {
            ((TextView) view).setText(view.getContext().getString(R.string.detail_reply_count,
                    ((ReplyCountItem) item).getReplyCount()));
        } else if (item instanceof HintItem) {
            ((TextView) view).setText(((HintItem) item).hint);
        } else if (item instanceof LoadingItem) {
            boolean loading = ((LoadingItem) item).isLoading();
            view.findViewById(R.id.reply_loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.reply_loading_text))
                    .setText(loading ? R.string.detail_reply_loading : R.string.detail_reply_load_failed);
            view.setOnClickListener(loading ? null : retryClickListener);
        }
    }

    private void bindComment(final RecyclerView.ViewHolder holder, final ReplyCommentItem item) {
        View view = holder.itemView;
        final boolean main = item instanceof MainCommentItem;
        TextView nickView = (TextView) view.findViewById(R.id.reply_nick);
        nickView.setText((item.nick != null ? item.nick : "") + item.authorLabel);
        ((TextView) view.findViewById(R.id.reply_text)).setText(item.text);
        ((TextView) view.findViewById(R.id.reply_time)).setText(item.timeText + item.replyText);
        final TextView likeView = (TextView) view.findViewById(R.id.reply_like);
        likeView.setText(String.valueOf(item.likeCount));
        likeView.setSelected(item.liked);
        likeView.setVisibility(main ? View.VISIBLE : View.GONE);
        TextView stateView = (TextView) view.findViewById(R.id.reply_send_state);
        stateView.setVisibility(item.sendState == 0 ? View.GONE : View.VISIBLE);
        stateView.setText(item.sendState == 1 ? R.string.detail_reply_send_failed : R.string.detail_reply_sending);
        boolean mine = item instanceof CommentItem && ((CommentItem) item).isMine && item.sendState == 0;
        View deleteView = view.findViewById(R.id.reply_delete);
        deleteView.setVisibility(mine ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = main ? mainCommentClickListener : replyClickListener;
                if (listener != null) {
                    listener.onClick(holder.getAdapterPosition(), v);
                }
            }
        });
        view.setOnLongClickListener(item.sendState != 1 ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commentLongClickListener != null) {
                    commentLongClickListener.onClick(holder.getAdapterPosition());
                }
                return true;
            }
        });
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userClickListener != null) {
                    userClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(item, likeView);
            }
        });
    }

    /** Shows the new state at once, then tells the listener the server's answer. */
    private void like(final ReplyCommentItem item, final TextView likeView) {
        if (!VideoApplication.isLoggedIn()) {
            if (commentLikeListener != null) {
                commentLikeListener.showLoginTip();
            }
            return;
        }
        final boolean like = !likeView.isSelected();
        likeView.setSelected(like);
        likeView.setText(String.valueOf(Math.max(0, Integer.parseInt(likeView.getText().toString()) + (like ? 1 : -1))));
        if (detailApi == null) {
            detailApi = ApiServiceFactory.create().create(DetailApi.class);
        }
        (like ? detailApi.likeComment(item.scmtId) : detailApi.unlikeComment(item.scmtId)).enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String result) {
                if (commentLikeListener != null) {
                    commentLikeListener.onLikeResult(item.scmtId, 200, "", like, likeView);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                if (commentLikeListener != null) {
                    boolean server = t instanceof ApiException;
                    commentLikeListener.onLikeResult(item.scmtId, server ? ((ApiException) t).getStatus() : 0,
                            server ? ((ApiException) t).getMsg() : "", like, likeView);
                }
            }
        });
    }
}
