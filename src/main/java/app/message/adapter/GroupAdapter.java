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

import message.MessageGroup;

/**
 * Rows of the message group list: the group's icon and name, its last message and the unread
 * count (hidden at 0). A tap on a row goes to the item click listener.
 */
public class GroupAdapter extends BaseUserAdapter<MessageGroup, GroupAdapter.GroupViewHolder> {

    public GroupAdapter(int i) {
        super(0);
    }

    @Override
    public void onBindHolder(@NonNull GroupViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        MessageGroup group = getItem(position);
        if (group == null) return;
        holder.name.setText(group.getName());
        holder.cover.setImageURI(!TextUtils.isEmpty(group.getCover()) ? group.getCover() : null);
        MessageGroup.LastMessage last = group.getLastMsgContent();
        holder.content.setText(last == null ? "" : last.getContent());
        holder.unread.setVisibility(group.getUnread() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(group.getUnread()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_sdk_item_group, parent, false));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView cover;
        public final TextView name;
        public final TextView content;
        public final TextView unread;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            unread = itemView.findViewById(R.id.tv_unread);
            itemView.setOnClickListener(v -> onItemClick(0, this, v));
        }
    }
}
