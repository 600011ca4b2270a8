package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.videoeditor.ui.view.CircularProgressBar;

/**
 * A tune's row in the music lists: title, play icon and download state; while the tune plays the
 * row opens to show its seek bar and times.
 */
public class ExpandableMusicListViewItemView extends LinearLayout {

    public TextView titleView;
    public ImageView imageView;
    public CircularProgressBar progressBar;
    public ProgressBar loadingBar;
    public ImageView downloadView;
    public SeekBar seekBar;
    public TextView useView;
    public TextView presentTimeView;
    public TextView totalTimeView;
    private boolean expanded;

    public ExpandableMusicListViewItemView(Context context) {
        super(context);
    }

    public ExpandableMusicListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setPlayerVisibility(View.VISIBLE);
    }

    public void collapse() {
        setPlayerVisibility(View.GONE);
    }

    /** Opens the row, the player fading in. */
    public void expandAnimated() {
        expand();
        if (seekBar != null) {
            seekBar.setAlpha(0f);
            seekBar.animate().alpha(1f).setDuration(200).start();
        }
    }

    private void setPlayerVisibility(int visibility) {
        expanded = visibility == View.VISIBLE;
        for (View v : new View[]{seekBar, presentTimeView, totalTimeView}) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
