package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mprecord.po.MpRecordNetFilter;

import java.util.List;

/**
 * The filter strip: one row per filter, named; a tap selects the row, moves the selection there
 * and hands the filter to the listener.
 */
public class MpRecordFilterAdapter extends RecyclerView.Adapter<MpRecordFilterAdapter.MpRecordEditVideoFilterViewHolder> {

    private static final int COLOR_SELECTED = 0xFFFF8400;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    private final Context context;
    private final List<MpRecordNetFilter> filters;
    private final MpRecordFilterListener listener;
    private int selectedPosition = -1;

    public MpRecordFilterAdapter(Context context, List<MpRecordNetFilter> filters, MpRecordFilterListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void select(MpRecordEditVideoFilterViewHolder holder) {
        holder.nameText.setSelected(true);
        holder.nameText.setTextColor(COLOR_SELECTED);
    }

    public void unselect(MpRecordEditVideoFilterViewHolder holder) {
        holder.nameText.setSelected(false);
        holder.nameText.setTextColor(COLOR_NORMAL);
    }

    @Override
    public MpRecordEditVideoFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        name.setPadding(padding, padding, padding, padding);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MpRecordEditVideoFilterViewHolder(name);
    }

    @Override
    public void onBindViewHolder(final MpRecordEditVideoFilterViewHolder holder, int position) {
        MpRecordNetFilter filter = filters.get(position);
        holder.nameText.setText(filter.name);
        if (position == selectedPosition) {
            select(holder);
        } else {
            unselect(holder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = selectedPosition;
                int to = holder.getAdapterPosition();
                if (to == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = to;
                if (listener != null) {
                    listener.onItemMoved(from, to);
                    listener.onFilterSelected(filters.get(to));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public static class MpRecordEditVideoFilterViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public MpRecordEditVideoFilterViewHolder(TextView itemView) {
            super(itemView);
            this.nameText = itemView;
        }
    }
}
