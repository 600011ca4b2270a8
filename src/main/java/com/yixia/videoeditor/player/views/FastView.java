/*
 * An overlay that shows seek feedback (current time, a progress bar, a separator and the total
 * time) or, in their place, a cancel layout. show and hide swap between these two groups; the
 * FastView itself stays visible in both cases.
 */
package com.yixia.videoeditor.player.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.mpplayer.R;
import com.yixia.videoeditor.videoplay.utils.Utils;

public class FastView extends FrameLayout {
    private View cancelLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView lineView;
    private ProgressBar progressBar;

    public FastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.player_fast_view, this);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        progressBar = (ProgressBar) findViewById(R.id.fast_progress);
        cancelLayout = findViewById(R.id.fast_cancel_layout);
        lineView = (TextView) findViewById(R.id.fast_line);
    }

    /**
     * Each call re-shows the feedback group and hides the cancel layout. progress goes straight to
     * the ProgressBar, so it must lie within that bar's range. Both times are formatted by the
     * imported Utils.getTimeLengthString.
     */
    public void show(long currentTime,long totalTime, int progress) {
        cancelLayout.setVisibility(GONE);

        currentTimeView.setVisibility(VISIBLE);
        totalTimeView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        lineView.setVisibility(VISIBLE);

        currentTimeView.setText(Utils.getTimeLengthString(currentTime));
        progressBar.setProgress(progress);
        totalTimeView.setText(Utils.getTimeLengthString(totalTime));
    }

    /**
     * Only the child groups are swapped. The cancel layout becomes the visible content, so callers
     * must hide the view itself to remove it.
     */
    public void hide() {
        lineView.setVisibility(GONE);

        currentTimeView.setVisibility(GONE);
        totalTimeView.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        cancelLayout.setVisibility(VISIBLE);
    }
}
