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
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.message.ui.R;

import java.util.List;

import message.ChatMessage;
import util.TimeFormatter;

/**
 * Rows of the new-follower message list: the follower's avatar and name, the message, its time and
 * a follow button that shows the relation (0 none, 1 following, 2 followed by them, 3 mutual). A
 * tap on the avatar, the button or the row goes to the item click listener with the tapped view.
 */
public class FollowAdapter extends BaseUserAdapter<ChatMessage, FollowAdapter.FollowViewHolder> {

    public FollowAdapter(int i) {
        super(0);
    }

    @Override
    public void onBindHolder(@NonNull FollowViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        ChatMessage msg = getItem(position);
        if (msg == null) return;
        ChatMessage.SenderInfo sender = msg.getSenderUserInfo();
        holder.name.setText(sender == null ? "" : sender.getNick());
        holder.avatar.setImageURI(sender != null && !TextUtils.isEmpty(sender.getIcon()) ? sender.getIcon() : (String) null);
        holder.content.setText(msg.getContent());
        holder.time.setText(TimeFormatter.getFriendlyTime(msg.getCreateTime()));
        int relation = sender == null ? 0 : sender.getRelation();
        boolean following = relation == 1 || relation == 3;
        holder.followButton.stopLoading();
        holder.followButton.setSelected(following);
        holder.followButton.setText(relation == 3 ? R.string.message_sdk_follow_mutual
                : following ? R.string.message_sdk_follow_done : R.string.message_sdk_follow_do);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_sdk_item_message_follow, parent, false));
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatar;
        public final TextView name;
        public final TextView content;
        public final TextView time;
        public final SubmitButton followButton;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar_iv);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            followButton = itemView.findViewById(R.id.btn_follow);
            itemView.setOnClickListener(v -> onItemClick(0, this, v));
            avatar.setOnClickListener(v -> onItemClick(0, this, v));
            followButton.setOnClickListener(v -> onItemClick(0, this, v));
        }
    }
}
