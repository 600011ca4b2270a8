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
import com.yixia.module.common.bean.SubtitleBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import tv.garvoza.base.util.DensityUtil;

/**
 * Landscape subtitle panel: one row per subtitle track of the video, the shown language selected.
 * A tap records the language in the video's pointer, tells the callback and closes the panel.
 */
public class SubtitlePopWidget extends PopComponent {

    public interface SubtitleCallback {
        void onLanguageSelected(String language);
    }

    private final ViewGroup container;
    private final int slideDistance;
    private final RecyclerView listView;
    @Nullable
    private SubtitleCallback callback;

    public SubtitlePopWidget(@NonNull Context context) {
        this(context, null);
    }

    public SubtitlePopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_subtitle, this);
        container = findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);
        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setMediaBean(MediaVideoBean video) {
        SubtitleAdapter adapter = new SubtitleAdapter(video.pointer.language);
        adapter.addAll(video.subtitles);
        adapter.setOnItemClickListener(listView, (viewType, view, position) -> {
            SubtitleBean subtitle = adapter.getItem(position);
            video.pointer.setLanguage(subtitle.language);
            if (callback != null) {
                callback.onLanguageSelected(subtitle.language);
            }
            dismiss();
        });
        listView.setAdapter(adapter);
    }

    public void setCallback(SubtitleCallback callback) {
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
