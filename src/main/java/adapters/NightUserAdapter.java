package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemWidgetFollowUsersWhiteBinding;
import app.listener.OnTabClickListener;

/**
 * The users of the night-reading bar: avatar and name in white, the selected one at full
 * opacity. Binding the last row asks for the next page once the previous load has completed.
 */
public class NightUserAdapter extends RecyclerView.Adapter<NightUserAdapter.Holder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public final Context context;
    public final List<UserBean> items = new ArrayList<>();
    public int selectedPosition = -1;
    public boolean loading;
    public OnLoadMoreListener loadMoreListener;
    public RecyclerView listView;
    public OnTabClickListener itemClickListener;

    public NightUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** A finished load, whether or not it brought users, lets the last row ask again. */
    public void setLoadComplete(boolean success) {
        loading = false;
    }

    public void setItems(List<UserBean> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void addItems(List<UserBean> list) {
        if (list != null) items.addAll(list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerView listView, OnTabClickListener listener) {
        this.listView = listView;
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemWidgetFollowUsersWhiteBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserBean user = items.get(position);
        holder.binding.tvUserName.setText(user.getNickName());
        if (user.getAvatar() != null) {
            holder.binding.ivAvatar.setImageURI(user.getAvatar().getUrl());
        }
        holder.itemView.setAlpha(position == selectedPosition ? 1f : 0.5f);
        holder.itemView.setOnClickListener(this::onItemClick);
        if (position == items.size() - 1 && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void onItemClick(View view) {
        if (itemClickListener == null || listView == null) return;
        int position = listView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(0, view, position);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ItemWidgetFollowUsersWhiteBinding binding;

        public Holder(ItemWidgetFollowUsersWhiteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
