package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import java.util.List;

import adapter.ListAdapter;
import anim.AnimationUtils2;
import app.gallery.VideoSourceUtils;
import tv.garvoza.base.util.DensityUtil;

/**
 * Landscape clarity panel: one row per source of the video, the playing one selected. A tap
 * records the choice in the video's pointer (which the player's source lookup reads), tells the
 * callback its index and source, and closes the panel.
 */
public class ClarityPopWidget extends PopComponent {

    public interface ClarityCallback {
        void onClaritySelected(int clarity, VideoSourceBean source);
    }

    private final ViewGroup container;
    private final int slideDistance;
    private final SourceAdapter adapter = new SourceAdapter();
    @Nullable
    private ClarityCallback callback;
    private MediaVideoBean video;

    public ClarityPopWidget(@NonNull Context context) {
        this(context, null);
    }

    public ClarityPopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_subtitle, this);
        container = findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);
        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(listView, (viewType, view, position) -> {
            video.pointer.clarity = position;
            if (callback != null) {
                callback.onClaritySelected(position, adapter.getItem(position));
            }
            dismiss();
        });
    }

    public void setMediaBean(MediaVideoBean video) {
        this.video = video;
        adapter.selected = video.sources.indexOf(VideoSourceUtils.selectVideoSource(video));
        adapter.addAll(video.sources);
    }

    public void setCallback(ClarityCallback callback) {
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

    /** The rows are the subtitle panel's: one text button a source. */
    static class SourceAdapter extends ListAdapter<VideoSourceBean, RecyclerView.ViewHolder> {
        int selected = -1;

        @Override
        public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {
            TextView row = (TextView) holder.itemView;
            row.setText(getItem(position).name);
            row.setSelected(position == selected);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_video_widget_control_landscape_pop_subtitle_item_night, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
            };
            row.setOnClickListener(v -> onItemClick(viewType, holder, v));
            return holder;
        }
    }
}
