package com.yixia.videoeditor.recorder.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.R;

import java.io.FileOutputStream;

/**
 * Takes a frame of the video as its cover: the seek bar runs over the video's length, and the
 * frame shown is written beside the video as "<video>_cover.png", whose path goes back as "cover".
 */
public class RecorderScreenshotActivity extends Activity {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private MpRecord record;
    private ImageView frameView;
    private Bitmap frame;
    private long durationMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record = (MpRecord) getIntent().getSerializableExtra("extra_record");
        try {
            retriever.setDataSource(record.targetPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        frameView = new ImageView(this);
        layout.addView(frameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showFrame(durationMs * progress / 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.addView(seekBar);
        Button done = new Button(this);
        done.setText(R.string.crop_icon_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCover();
            }
        });
        layout.addView(done);
        setContentView(layout);
        showFrame(0);
    }

    private void showFrame(long timeMs) {
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap != null) {
            frame = bitmap;
            frameView.setImageBitmap(bitmap);
        }
    }

    private void saveCover() {
        if (frame == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String coverPath = record.targetPath.replace(".mp4", "") + "_cover.png";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(coverPath);
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("cover", coverPath));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
