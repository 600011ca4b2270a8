/*
 * Builds the reply-comment panel for small videos. It inflates its layout into itself, wires a
 * close button that collapses the inherited sliding panel, and turns off touch on the sliding
 * panel found in that layout. It also sets up a small-video reply adapter, a small-video-styled
 * edit dialog and a dialog listener that toggles the inherited input bar. The inherited init() is
 * called last. Each constructor calls the parent constructor and then initInputDialog.
 */
package com.yixia.comment.smallvideo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yixia.comment.common.dialog.CommentEditDialog;
import com.yixia.comment.common.view.FeedReplyCommentViewGroup;
import com.yixia.comment.smallvideo.adapter.reply.SmallVideoReplyAdapter;
import com.yixia.mpcomments.R;
import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;

public class FeedSmallReplyCommentViewGroup extends FeedReplyCommentViewGroup {
    private ImageView closeButton3;


    /**
     * Inflation must come before both findViewById calls; setDialogListener and init() run only
     * after itemDataSource, adapter and inputDialog are assigned.
     */
    public void initInputDialog() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_small_videoreply_comment_layout, this,true);
        closeButton3 = (ImageView) findViewById(R.id.detail_comment_close);
        closeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored while the inherited slidingPanel is null.
                if (slidingPanel != null) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.mSlidingUpPanelLayout);
        slidingUpPanelLayout.setTouchEnabled(false);

        SmallVideoReplyAdapter adapter1 = new SmallVideoReplyAdapter();
        // The same SmallVideoReplyAdapter is both the item data source and, wrapped in
        // ItemAdapter, the adapter.
        itemDataSource = adapter1;
        adapter1.setListener(listener);
        adapter1.setDiffCallBack(new BaseDiffCallBack());
        adapter = new ItemAdapter(adapter1);
        inputDialog = new CommentEditDialog(getContext(), R.style.ListDialog);
        inputDialog.initSmallVideoStyle();
        // Hide the input bar while the edit dialog is shown
        setDialogListener(new DialogListener() {
            @Override
            public void onDialogShow() {
                if (inputLayout != null) {
                    // INVISIBLE keeps the bar's space in the layout, so the views around it do not
                    // shift while the dialog is open.
                    inputLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDialogDismiss() {
                // Both callbacks check inputLayout for null because the inherited field may not be
                // set.
                if (inputLayout != null) {
                    inputLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        init();
    }


    public FeedSmallReplyCommentViewGroup(@NonNull Context context) {
        super(context);
        initInputDialog();
    }

    public FeedSmallReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInputDialog();
    }

    public FeedSmallReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInputDialog();
    }
}
