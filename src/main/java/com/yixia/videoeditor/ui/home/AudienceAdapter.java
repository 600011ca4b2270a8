package com.yixia.videoeditor.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POUser;

import java.util.List;

/** The strip of audience avatars; a tap reports the avatar with its position as tag. */
class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<POUser> users;
    private View.OnClickListener clickListener;

    AudienceAdapter(List<POUser> users) {
        this.users = users;
    }

    void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
        SimpleDraweeView head = new SimpleDraweeView(parent.getContext());
        head.setId(R.id.live_im_new_audience_head);
        head.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(head) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleDraweeView head = (SimpleDraweeView) holder.itemView;
        head.setImageURI(ImageUriBuilder.buildUri(users.get(position).icon));
        head.setTag(position);
        head.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
