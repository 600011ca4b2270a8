package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POCategoryIndex;
import com.yixia.videoeditor.ui.home.drag.DragListener;

import java.util.Collections;
import java.util.List;

/**
 * The category dialog's cells: each shows its category's name; a tap goes to the click listener
 * (the cell's tag is its position), a long press starts dragging it, and a move reorders the list
 * before the dialog hears of it.
 */
public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.Holder> implements DragListener {

    private final Context context;
    private final DragListener listener;
    private final List<POCategoryIndex> categories;
    private View.OnClickListener itemClickListener;

    public CategoryGridAdapter(Context context, DragListener listener, List<POCategoryIndex> categories) {
        this.context = context;
        this.listener = listener;
        this.categories = categories;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        POCategoryIndex item = categories.get(position);
        holder.nameView.setText(item.category == null ? "" : item.category.categoryName);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(holder.getAdapterPosition());
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onStartDrag(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        listener.onStartDrag(viewHolder);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(categories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMove(fromPosition, toPosition);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameView;

        Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.category_grid_name);
        }
    }
}
