package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import tv.garvoza.base.util.DensityUtil;

/**
 * Landscape panel that picks the clarity to save (type 1, to the album) or to cache (type 2): a
 * tap selects a source, the download button hands the type, the index and the source (null when
 * none is selected) to the callback and closes the panel.
 */
public class SaveClarityPopWidget extends PopComponent {

    public interface SaveClarityCallback {
        void onSaveClaritySelected(int type, int clarity, @Nullable VideoSourceBean source);
    }

    private final ViewGroup container;
    private final int slideDistance;
    private final ClarityPopWidget.SourceAdapter adapter = new ClarityPopWidget.SourceAdapter();
    @Nullable
    private SaveClarityCallback callback;
    private int type;

    public SaveClarityPopWidget(@NonNull Context context) {
        this(context, null);
    }

    public SaveClarityPopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_save_clarity, this);
        container = findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);
        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(listView, (viewType, view, position) -> {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            int clarity = adapter.selected;
            if (callback != null) {
                callback.onSaveClaritySelected(type, clarity, clarity < 0 ? null : adapter.getItem(clarity));
            }
            dismiss();
        });
    }

    public void setData(int type, MediaVideoBean video) {
        this.type = type;
        adapter.addAll(video.sources);
    }

    public void setCallback(SaveClarityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttached() {
        AnimationUtils2.slide(container, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(@NonNull Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.slide(container, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }
}
