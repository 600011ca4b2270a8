package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.search.adapter.UserViewHolder;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseUserAdapter;

/** The search's user results: each row a user card with its follow button. */
public class UserListAdapter extends BaseUserAdapter<UserBean, UserViewHolder> {

    public UserListAdapter(int i) {
        super(i);
    }

    @Override
    public void onBindHolder(@NonNull UserViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
        holder.bind(getItem(position), position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder.ViewHolderFactory(parent).setListener(this::onItemClick).getHolder();
    }
}
