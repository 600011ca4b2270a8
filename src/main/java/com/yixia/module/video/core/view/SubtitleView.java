package com.yixia.module.video.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import java.util.List;

/**
 * The subtitle line over the video: shows the player's current cues, one per line, in the style
 * the page sets (text colour on a background, text size).
 */
public class SubtitleView extends AppCompatTextView {

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text == null || cue.text.length() == 0) continue;
                if (text.length() > 0) text.append('\n');
                text.append(cue.text);
            }
        }
        setText(text);
        setVisibility(text.length() == 0 ? INVISIBLE : VISIBLE);
    }

    public void setStyle(CaptionStyleCompat style) {
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
        setShadowLayer(style.edgeType == 0 ? 0 : 2, 0, 0, style.edgeColor);
        if (style.typeface != null) setTypeface(style.typeface);
    }
}
