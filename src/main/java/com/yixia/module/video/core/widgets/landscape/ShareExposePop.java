package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import app.media2.FeedbackReportRequest;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.share2.ReportDialog;
import com.yixia.widget.toast.ToastUtils;
import tv.garvoza.base.util.DensityUtil;
import ui.ClickListener;

/**
 * Landscape report panel: the video report reasons of the report dialog as a single-choice list;
 * the OK button sends the chosen reason's text for the media as the dialog does, then shows
 * "已提交" and closes the panel.
 */
public class ShareExposePop extends PopComponent {

    private final ViewGroup container;
    private final int slideDistance;
    private final ReportDialog.ReportDialogBuilder.ReportAdapter adapter;
    private ContentMediaBean mediaBean;

    public ShareExposePop(@NonNull Context context) {
        this(context, null);
    }

    public ShareExposePop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_expose, this);
        container = findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);
        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportDialog.ReportDialogBuilder.ReportAdapter(true, DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 24), ReportDialog.ReportType.TYPE_1);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_ok).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (adapter.findSelectedItem() == null) {
                    ToastUtils.show(v.getContext(), "请先选择内容");
                    return;
                }
                SubmitButton button = (SubmitButton) v;
                button.startLoading();
                FeedbackReportRequest request = new FeedbackReportRequest(0);
                request.addParam("businessId", "6001");
                request.addParam("contentId", mediaBean.getMediaId());
                request.addParam("content", adapter.findSelectedItem().getText());
                ApiClient.execute(request, new RequestCallback<Void>() {
                    @Override
                    public void onAfterResult(int code) {
                        button.stopLoading();
                        ToastUtils.show(getContext(), "已提交");
                        dismiss();
                    }
                });
            }
        });
    }

    public void setMediaBean(ContentMediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }

    @Override
    public void onAttached() {
        AnimationUtils2.translate(container, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(@NonNull Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.translate(container, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }
}
