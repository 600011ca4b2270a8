/*
 * Lists purchasable ProductBean items on top of BaseRecyclerAdapter, with an optional
 * caller-supplied footer view after the last product. getItemCount and getItemViewType agree on
 * where that footer sits. onCreateViewHolder picks the holder from the view type, and
 * onBindViewHolder fills only product rows. Clicks on product rows are forwarded to the base
 * class's onItemClick.
 */
package tv.garvoza.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import tv.garvoza.base.recycler.BaseRecyclerAdapter;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.ProductBean;

public class PayAdapter extends BaseRecyclerAdapter<ProductBean,PayAdapter.PayListViewHolder> {

    /**
     * Footer view; when it is null the adapter shows products only and the footer view type is
     * never returned.
     */
    private View infoView;
    public PayAdapter(){

    }
    public PayAdapter(View infoView){
        this.infoView = infoView;
    }
    /**
     * The ordinals of these constants serve as the RecyclerView view type ids.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_MORE,
        ITEM_TYPE_ITEM
    }

    @Override
    public ProductBean getItem(int position) {
        return items.get(position);
    }

    // An extra trailing item shows infoView when it is set
    @Override
    public int getItemCount(){
        return infoView != null? size() + 1 : size();
    }

    @Override
    public int getItemViewType(int position){
        // With three products and a footer set, items.size() is 3, so position 3 gets the MORE
        // type and positions 0 to 2 get the item type.
        return infoView != null && position == items.size()?ITEM_TYPE.ITEM_TYPE_MORE.ordinal():ITEM_TYPE.ITEM_TYPE_ITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == ITEM_TYPE.ITEM_TYPE_MORE.ordinal()){
            // The footer holder wraps the single infoView passed to the constructor rather than
            // inflating a layout.
            holder = new SimpleViewHolder(infoView);
        }else{
            holder = onCreateItemViewHolder(parent);
        }

        return holder;
    }

    @Override
    public PayListViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.item_pay_list, null);
        return new PayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind, so only item-type positions reach
        // onBindItemViewHolder, which also keeps the cast to PayListViewHolder valid.
        if(getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()){
            onBindItemViewHolder((PayListViewHolder)holder,position);
        }
    }

    @Override
    public void onBindItemViewHolder(PayListViewHolder holder, int position) {
        ProductBean product = getItem(position);

        // Locale.CHINA fixes the locale used to format the %d numbers, whatever the device
        // settings are.
        holder.mXKB.setText(String.format(Locale.CHINA,"%d 金币", product.getGoldcoin()));
        holder.mRMB.setText(String.format(Locale.CHINA,"￥%d 元", product.getPrice()));
        // The sale info line is shown only when the subsidy amount is positive; the else branch
        // hides it again on recycled rows.
        if(product.getSubsidygoldcoin() > 0){
            holder.mXKBTips.setText(product.getSaleinfo());
            holder.mXKBTips.setVisibility(View.VISIBLE);
        }else{
            holder.mXKBTips.setVisibility(View.GONE);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PayListViewHolder extends RecyclerView.ViewHolder{

        TextView mRMB;
        TextView mXKB;
        TextView mXKBTips;

        public PayListViewHolder(View view){
            super(view);

            mRMB = (TextView) view.findViewById(R.id.rmb_txt);
            mXKB = (TextView) view.findViewById(R.id.xkb_txt);
            mXKBTips = (TextView) view.findViewById(R.id.xkb_txt_tips);

            // The listener is attached once per holder, at creation, and passes this holder and
            // the clicked view to the base class's onItemClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(PayListViewHolder.this,v);
                }
            });
        }
    }
}
