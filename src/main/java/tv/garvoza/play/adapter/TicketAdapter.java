/*
 * Abstract RecyclerView adapter for a list of TicketBean choices, where each row shows the ticket
 * name and its remaining count and marks the selected ticket. Rows with a positive sendmax are
 * clickable and pass their bean to setSelect, which a subclass implements. The adapter itself
 * never changes selection state, so marks change only after the beans are updated and the adapter
 * is notified.
 */
package tv.garvoza.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.garvoza.play.R;
import tv.garvoza.play.bean.TicketBean;

public abstract class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private Context context;
    private List<TicketBean>list;
    public TicketAdapter(Context context,List<TicketBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TicketViewHolder holder = new TicketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getDesc().getName());
        // Builds a label from the fixed prefix followed by sendmax; String.format without a locale
        // uses the device default.
        holder.tv_last.setText(String.format("%s%s","剩余",list.get(position).getSendmax()));
        // A sendmax of 0 shows the remaining-count label and no check mark. Any other value,
        // including a negative one, hides the label and lets the selected flag pick the colour and
        // the check mark.
        if(list.get(position).getSendmax() == 0){
            holder.tv_name.setTextColor(0xff999999);
            holder.tv_last.setVisibility(View.VISIBLE);
            holder.iv_selected.setVisibility(View.GONE);
        }else {
            holder.tv_last.setVisibility(View.GONE);
            if (list.get(position).isSelected()){
                holder.tv_name.setTextColor(0xffff5759);
                holder.iv_selected.setVisibility(View.VISIBLE);
            }else {
                holder.tv_name.setTextColor(0xff333333);
                holder.iv_selected.setVisibility(View.GONE);
            }
        }
        // Each bind replaces the previous listener; the listener captures the position from that
        // bind, and a click looks the bean up by that position.
        holder.layour_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exhausted tickets (sendmax of 0 or less) ignore clicks, so they can never be
                // selected.
                if(list.get(position).getSendmax() > 0) {
                    setSelect(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TicketViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;
        private TextView tv_last;
        private ImageView iv_selected;
        private RelativeLayout layour_item;
        public TicketViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_last = (TextView) itemView.findViewById(R.id.tv_last);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            layour_item = (RelativeLayout) itemView.findViewById(R.id.layour_item);
        }
    }
    /**
     * Receives the clicked ticket; the implementation decides how selection changes.
     */
    public  abstract void setSelect(TicketBean ticketBean);
}
