package com.yixia.miaopai.detial.holder;

import android.support.v7.widget.RecyclerView;

import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.recycler.binder.RecyclerBinder;
import com.yixia.videoeditor.home.view.MPUserNameLayout;

/** Hangs the page's comment tap and follow change on the detail bar row. */
public class DetailEventBinder implements RecyclerBinder.ItemBinder {

    private DetialMediaInfoView.CommentClickListener commentClick;
    private MPUserNameLayout.ShowRelationCall showRelationCall;

    public void setCommentClick(DetialMediaInfoView.CommentClickListener commentClick) {
        this.commentClick = commentClick;
    }

    public void setShowRelationCall(MPUserNameLayout.ShowRelationCall showRelationCall) {
        this.showRelationCall = showRelationCall;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder) {
        if (holder instanceof DetailInfoViewHolder) {
            DetialMediaInfoView view = (DetialMediaInfoView) holder.itemView.findViewById(com.yixia.mpfeed.R.id.detail_info_view);
            view.setDetailCommentClick(commentClick);
            view.setShowRelationCall(showRelationCall);
        }
    }
}
