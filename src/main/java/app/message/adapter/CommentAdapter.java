package app.message.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.message.ui.R;

import java.util.List;

import message.ChatMessage;
import util.TimeFormatter;

/**
 * Rows of the comment and praise message lists: the sender's avatar and name, the message, its
 * time and the cover of the video it is about. A tap on the avatar or on the row goes to the item
 * click listener with the tapped view.
 */
public class CommentAdapter extends BaseUserAdapter<ChatMessage, CommentAdapter.CommentViewHolder> {

    public CommentAdapter() {
        super(0);
    }

    public CommentAdapter(int i) {
        super(0);
    }

    @Override
    public void onBindHolder(@NonNull CommentViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        ChatMessage msg = getItem(position);
        if (msg == null) return;
        ChatMessage.SenderInfo sender = msg.getSenderUserInfo();
        holder.name.setText(sender == null ? "" : sender.getNick());
        holder.avatar.setImageURI(sender != null && !TextUtils.isEmpty(sender.getIcon()) ? sender.getIcon() : null);
        holder.content.setText(msg.getContent());
        holder.time.setText(TimeFormatter.getFriendlyTime(msg.getCreateTime()));
        if (TextUtils.isEmpty(msg.getCover())) {
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setImageURI(msg.getCover());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_sdk_item_message_comment, parent, false));
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatar;
        public final TextView name;
        public final TextView content;
        public final TextView time;
        public final SimpleDraweeView cover;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar_iv);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            cover = itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(v -> onItemClick(0, this, v));
            avatar.setOnClickListener(v -> onItemClick(0, this, v));
        }
    }
}
