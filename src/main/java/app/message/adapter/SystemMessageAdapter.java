/*
 * Shows a list of ChatMessage items as system-message rows. onCreateHolder inflates a row and
 * wraps it in MessageViewHolder, which looks up its five views once. onBindHolder fills those
 * views from the item at realPosition. A click anywhere on a row is forwarded to the base
 * adapter's onItemClick.
 */
package app.message.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.message.ui.R;

import util.TimeFormatter;

import java.util.List;

import message.ChatMessage;

public class SystemMessageAdapter extends BaseUserAdapter<ChatMessage, SystemMessageAdapter.MessageViewHolder> {

    public SystemMessageAdapter() {
        super(0);
    }

    public SystemMessageAdapter(int type) {
        super(0);
    }

    @Override
    public void onBindHolder(@NonNull MessageViewHolder holder, int position, int realPosition, @NonNull List<Object> payloads) {
        // Items are fetched by realPosition rather than position. A null item returns without
        // touching the holder's views.
        ChatMessage msg = getItem(realPosition);
        if (msg == null) {
            return;
        }
        holder.title.setText(msg.getTitle());
        holder.time.setText(TimeFormatter.getFriendlyTime(msg.getCreateTime()));
        holder.content.setText(msg.getContent());
        // Visibility is set in both branches because holders are reused between rows.
        // TextUtils.isEmpty treats null and "" alike, and either one hides the cover.
        if (TextUtils.isEmpty(msg.getCover())) {
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setImageURI(msg.getCover());
        }
        // Only visibility changes here. No listener is set on the jump view, so taps on it reach
        // the row's click listener.
        if (TextUtils.isEmpty(msg.getJumpUrl())) {
            holder.jumpView.setVisibility(View.GONE);
        } else {
            holder.jumpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.message_sdk_item_message_system, parent, false));
    }


    /**
     * A non-static inner class, so the click handler can call onItemClick on the enclosing adapter
     * instance.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;
        public final TextView content;
        public final SimpleDraweeView cover;
        public final View jumpView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_content);
            cover = itemView.findViewById(R.id.iv_cover);
            jumpView = itemView.findViewById(R.id.view_jump);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            SystemMessageAdapter.this.onItemClick(0, this, view);
        }
    }
}
