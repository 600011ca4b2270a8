package tv.garvoza.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.garvoza.base.recycler.BaseRecyclerAdapter;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.RecommendExpertBean;

/**
 * Contribution list rows: rank, nickname and what the member gave; a tap on a row reaches the
 * adapter's OnItemClickListener.
 */
public class ContributionAdapter extends BaseRecyclerAdapter<RecommendExpertBean, ContributionAdapter.ContributionViewHolder> {

    @Override
    public ContributionViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.item_contribution, null);
        return new ContributionViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ContributionViewHolder holder, int position) {
        RecommendExpertBean item = getItem(position);
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(item.getNickname());
        holder.contribution.setText(String.valueOf(item.getContribution()));
    }

    public class ContributionViewHolder extends RecyclerView.ViewHolder {

        TextView rank;
        TextView name;
        TextView contribution;

        public ContributionViewHolder(View view) {
            super(view);
            rank = (TextView) view.findViewById(R.id.rank_tv);
            name = (TextView) view.findViewById(R.id.name_tv);
            contribution = (TextView) view.findViewById(R.id.contribution_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(ContributionViewHolder.this, v);
                }
            });
        }
    }
}
