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
 * The users of the follow page's user bar (`FollowUsersWidget`): avatar and name a row. Binding
 * the last row asks for the next page once the previous load has completed, until a page brings
 * no users (a cleared list asks again).
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public final Context context;
    public final List<UserBean> items = new ArrayList<>();
    public boolean loading;
    public boolean hasMore = true;
    public OnLoadMoreListener loadMoreListener;
    public RecyclerView listView;
    public OnTabClickListener itemClickListener;

    public UserAdapter(Context context) {
        this.context = context;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** A finished load, whether or not it brought users, lets the last row ask again. */
    public void setLoadComplete(boolean success) {
        loading = false;
    }

    public List<UserBean> getItems() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    public void setItems(List<UserBean> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void addItems(List<UserBean> list) {
        if (list != null) items.addAll(list);
        hasMore = list != null && !list.isEmpty();
    }

    public void addItem(int position, UserBean user) {
        items.add(position, user);
    }

    public void removeAt(int position) {
        items.remove(position);
    }

    public void clearItems() {
        items.clear();
        hasMore = true;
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
        holder.itemView.setOnClickListener(this::onItemClick);
        if (position == items.size() - 1 && !loading && hasMore && loadMoreListener != null) {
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
