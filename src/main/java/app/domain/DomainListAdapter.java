/*
 * Binds a list of DomainBean items to rows that show each item's name, with the row's selected
 * state taken from the bean. Each view holder routes text taps to the base adapter's onItemClick
 * along with the holder and its text view, and the base adapter's owner decides what a tap does.
 */
package app.domain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.DomainBean;

import java.util.List;

public class DomainListAdapter extends BaseUserAdapter<DomainBean, DomainListAdapter.DomainViewHolder> {
    public DomainListAdapter() {
        super(0);
    }

    @Override
    public void onBindHolder(@NonNull DomainViewHolder holder, int viewType, int position, @NonNull List<Object> payloads) {
        DomainBean domainBean = getItem(position);
        holder.textView.setText(domainBean.getName());
        // setSelected lets a state-list background or text color on tv_text mark the chosen
        // domain, so the bean's flag alone drives the highlight.
        holder.textView.setSelected(domainBean.isSelected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_domain_list, parent, false);
        return new DomainViewHolder(root);
    }

    /**
     * Inner, not static, because the click handler calls the enclosing adapter's onItemClick.
     */
    public class DomainViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public DomainViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            textView.setOnClickListener(this::onTextClick);
        }

        private void onTextClick(View view) {
            // getAdapterPosition reflects the row's current place in the adapter, so a row moved
            // or rebound since creation still reports the right item.
            onItemClick(getAdapterPosition(), this, textView);
        }
    }
}
