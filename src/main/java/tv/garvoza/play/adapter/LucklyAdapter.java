/*
 * Shows a list of LucklyBean entries in a RecyclerView, one row per entry with the amount, the
 * nickname and an avatar loaded through Fresco's SimpleDraweeView. The list passed to the
 * constructor is held by reference, so rows reflect later changes to it only after the caller
 * notifies the adapter.
 */
package tv.garvoza.play.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.garvoza.play.R;
import tv.garvoza.play.bean.LucklyBean;

public class LucklyAdapter extends RecyclerView.Adapter<LucklyAdapter.LucklyViewHolder> {

    private Context context;
    private List<LucklyBean> list;

    public LucklyAdapter(Context context, List<LucklyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public LucklyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply the row root's layout
        // parameters from the XML.
        LucklyViewHolder lucklyViewHolder = new LucklyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_luckly, null));
        return lucklyViewHolder;
    }

    @Override
    public void onBindViewHolder(LucklyViewHolder holder, int position) {
        holder.tv_cion.setText(list.get(position).getMoney() + " 金币");
        // Appending an empty string turns a null nickname into the text "null" rather than passing
        // null to setText.
        holder.tv_nick.setText(list.get(position).getInfo().getNickname() + "");
        // The same concatenation gives Uri.parse the string "null" for a missing avatar instead of
        // a null argument.
        holder.iv_head.setImageURI(Uri.parse(list.get(position).getInfo().getAvatar() + ""));
        // Only the first entry is marked as the best one
        if (position == 0) {
            // Both branches set visibility because a recycled holder keeps whatever state it had
            // for the row it showed last.
            holder.iv_best.setVisibility(View.VISIBLE);
            holder.tv_best.setVisibility(View.VISIBLE);
        } else {
            holder.iv_best.setVisibility(View.GONE);
            holder.tv_best.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Looks up the row's child views once so that binding does not repeat findViewById.
     */
    class LucklyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_nick;
        private TextView tv_best;
        private TextView tv_cion;
        private ImageView iv_best;
        private SimpleDraweeView iv_head;

        public LucklyViewHolder(View itemView) {
            super(itemView);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            tv_best = (TextView) itemView.findViewById(R.id.tv_best);
            tv_cion = (TextView) itemView.findViewById(R.id.tv_cion);
            iv_best = (ImageView) itemView.findViewById(R.id.iv_best);
            iv_head = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
        }
    }
}
