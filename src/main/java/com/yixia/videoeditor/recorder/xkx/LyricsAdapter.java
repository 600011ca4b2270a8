package com.yixia.videoeditor.recorder.xkx;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lyric lines, one centred text each; the line at currentLine is drawn highlighted. -2 means no
 * line is selected.
 */
public class LyricsAdapter extends BaseAdapter {

    public int currentLine = -2;

    private final Context context;
    private final List<LyricLine> lines;
    private final int textSizePx;

    public LyricsAdapter(Context context, List<LyricLine> lines, int textSizePx) {
        this.context = context;
        this.lines = lines;
        this.textSizePx = textSizePx;
    }

    @Override
    public int getCount() {
        return lines == null ? 0 : lines.size();
    }

    @Override
    public LyricLine getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        text.setText(getItem(position).getText());
        text.setTextColor(position == currentLine ? Color.YELLOW : Color.WHITE);
        return text;
    }
}
