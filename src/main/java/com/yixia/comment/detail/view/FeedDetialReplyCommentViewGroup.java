/*
 * Builds the reply-comment panel for the detail screen. It inflates its layout into itself and
 * wires a close button that collapses the inherited sliding panel. It then sets up a detail reply
 * adapter and a detail-styled edit dialog, and hands off to the inherited init(). Every
 * constructor runs the parent constructor first and then initInputDialog, so the inherited fields
 * it fills are set before the view is used.
 */
package com.yixia.comment.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yixia.comment.common.dialog.CommentEditDialog;
import com.yixia.comment.common.view.FeedReplyCommentViewGroup;
import com.yixia.comment.detail.adapter.reply.DetailReplyAdapter;
import com.yixia.mpcomments.R;
import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;

public class FeedDetialReplyCommentViewGroup extends FeedReplyCommentViewGroup {
    private ImageView closeButton2;


    /**
     * The layout must be inflated and attached to this view before findViewById can find the close
     * button; init() is called last, after itemDataSource, adapter and inputDialog have been
     * assigned.
     */
    public void initInputDialog() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_reply_comment_layout, this,true);
        closeButton2 = (ImageView) findViewById(R.id.detail_comment_close);
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slidingPanel is inherited and may still be null, in which case the click does
                // nothing.
                if (slidingPanel != null) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        DetailReplyAdapter adapter1 = new DetailReplyAdapter();
        // The same DetailReplyAdapter serves as the item data source and, wrapped in ItemAdapter,
        // as the adapter.
        itemDataSource = adapter1;
        adapter1.setListener(listener);
        adapter1.setDiffCallBack(new BaseDiffCallBack());
        adapter = new ItemAdapter(adapter1);
        inputDialog = new CommentEditDialog(getContext(), R.style.ListDialog);
        inputDialog.initDetailStyle();
        init();
    }


    public FeedDetialReplyCommentViewGroup(@NonNull Context context) {
        super(context);
        initInputDialog();
    }

    public FeedDetialReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInputDialog();
    }

    public FeedDetialReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInputDialog();
    }
}
