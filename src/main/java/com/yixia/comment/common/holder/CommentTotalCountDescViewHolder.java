package com.yixia.comment.common.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpcomments.R;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;

/** The row with the video's comment count. */
public class CommentTotalCountDescViewHolder extends RecyclerItemClickHelper<FeedCommentTotalCountDescItemData> {

    private TextView textView;

    public CommentTotalCountDescViewHolder(ViewGroup parent) {
        super(parent, R.layout.comment_text_item);
    }

    @Override
    protected void initView() {
        textView = (TextView) findViewById(R.id.comment_text);
    }

    @Override
    public void bindData(FeedCommentTotalCountDescItemData data) {
        textView.setText(getContext().getString(R.string.comment_total_count, data.count));
    }
}
