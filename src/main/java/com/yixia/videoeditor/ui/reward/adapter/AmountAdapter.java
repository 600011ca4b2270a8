package com.yixia.videoeditor.ui.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import java.util.List;

/** The reward amounts to pick from; the picked one is marked, and the listener hears each pick. */
public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.Holder> {

    public interface Listener {
        void onAmountSelected(int position, String amount);
    }

    private final Context context;
    private final List<String> labels;
    private Listener listener;
    private int selected = -1;

    public AmountAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows text in place of the label at position (the amount typed for "other"). */
    public void setItemText(int position, String text) {
        labels.set(position, text);
        notifyItemChanged(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_reward_amount, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(labels.get(position));
        holder.text.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                int old = selected;
                selected = pos;
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (listener != null) {
                    listener.onAmountSelected(pos, labels.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.amount_text);
        }
    }
}
