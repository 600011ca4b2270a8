/*
 * Presents a sliding panel of dislike reasons in a single-select list and submits a report request
 * for the current media. DislikeAdapter starts with two fixed reasons, and setMediaBean adds a
 * block-author entry. Tapping a row stores its index and redraws the list, so only that row shows
 * as selected. The submit button sends nothing until a row is selected; it then sends a DigRequest
 * built from the media bean and dismisses the panel once the request returns.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import adapter.BaseListAdapter;
import anim.AnimationUtils2;
import interaction.DigRequest;
import app.network.ApiClient;
import app.network.RequestCallback;
import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;
import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;

public class ShareDislikePop extends PopComponent {

    public final ViewGroup layoutController;
    public final int slideDistance;
    public final DislikeAdapter adapter;

    public ShareDislikePop(@NonNull Context context) {
        this(context, null);
    }

    public ShareDislikePop(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareDislikePop(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.m_video_widget_control_landscape_pop_expose, this);
        layoutController = findViewById(R.id.layout_controller_main);
        // Pixel offset (250dp) the controller layout slides through on enter and exit.
        slideDistance = DensityUtil.dip2px(context, 250);

        RecyclerView recyclerView = findViewById(R.id.list_view);
        SubmitButton submit = findViewById(R.id.btn_ok);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Rows are 50dp tall with 24dp horizontal padding, both converted to pixels here.
        adapter = new DislikeAdapter(DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 24));
        recyclerView.setAdapter(adapter);

        submit.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Without a selection nothing is sent, and the toast asks the user to choose
                // first.
                if (adapter.findSelectedItem() == null) {
                    ToastUtils.show(view.getContext(), "请先选择内容");
                    return;
                }
                SubmitButton submitButton = (SubmitButton) view;
                submitButton.startLoading();
                DigRequest recommendRequest = new DigRequest(0);
                // mediaBean must be set before submit; the user id falls back to "0" when the
                // media has no user.
                String mediaId = mediaBean.getMediaId();
                String uid = mediaBean.getUser() == null ? "0" : mediaBean.getUser().getUserId();
                // The media id fills both of the first two parameters.
                recommendRequest.fillParams(mediaBean.getMediaId(), mediaId, "1006", "1", 1, uid);
                ApiClient.execute(recommendRequest, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onAfterResult(int code) {
                        // Loading stops, a toast confirms and the panel closes in onAfterResult;
                        // onSuccess and onFailure do nothing.
                        submitButton.stopLoading();
                        ToastUtils.show(getContext(), "已提交");
                        ShareDislikePop.this.dismiss();
                    }

                    @Override
                    public void onBeforeResult(int code) {

                    }

                    @Override
                    public void onFailure(int code, String reason) {

                    }
                });

            }
        });
    }

    public ContentMediaBean mediaBean;

    public void setMediaBean(ContentMediaBean mediaBean) {
        this.mediaBean = mediaBean;
        // Each call adds another entry, so calling it twice lists the block option twice; a null
        // bean or user adds nothing.
        if (mediaBean != null && mediaBean.getUser() != null) {
            adapter.add("拉黑作者：" + mediaBean.getUser().getNickName());
        }
    }

    @Override
    public void onAttached() {
        // Slides the controller in from slideDistance to its place over 250 ms.
        AnimationUtils2.translate(layoutController, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.translate(layoutController, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }


    /**
     * Single-choice list of reason strings; the chosen row is tracked only by index, so it stays
     * with a position rather than an item.
     */
    public static class DislikeAdapter extends BaseListAdapter<String, DislikeAdapter.ItemViewHolder> {

        public final int itemHeight;
        public final int itemPadding;
        /**
         * -1 means no row is chosen; findSelectedItem then returns null.
         */
        public int selectedIndex = -1;

        public DislikeAdapter(int itemHeight, int itemPadding) {
            super(0);
            this.itemHeight = itemHeight;
            this.itemPadding = itemPadding;
            add("看过了");
            add("内容太水");
        }

        @Override
        public int getItemCount() {
            // A null item list counts as empty.
            return getItems() != null ? getItems().size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.textView.setSelected(selectedIndex == position);
            holder.textView.setText(getItem(position));
            // A new listener is set on each bind, holding the row's position at that time.
            holder.textView.setOnClickListener(new ItemClickListener(position));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(14);
            textView.setTextColor(Color.WHITE);
            textView.setMaxLines(1);
            textView.setPadding(itemPadding, 0, itemPadding, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The end checkbox drawable follows the TextView's selected state, which
            // onBindViewHolder sets.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_video_checkbox_night, 0);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
            return new ItemViewHolder(textView);
        }

        private String findSelectedItem() {
            // Any index outside the list, -1 included, gives null.
            if (!CollectionUtils.isValidIndex(selectedIndex, getItems())) {
                return null;
            }
            return getItem(selectedIndex);
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView textView;

            public ItemViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.textView = itemView;
            }
        }

        public class ItemClickListener extends ClickListener {

            public final int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onViewClick(View view) {
                selectedIndex = position;
                // A full redraw rebinds every row, so the previous row's selection clears and only
                // one index is kept.
                notifyDataSetChanged();
            }
        }
    }

}
