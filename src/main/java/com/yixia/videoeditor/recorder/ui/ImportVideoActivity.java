package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.helper.VideoTranscoder;
import com.yixia.videoeditor.recorder.po.MediaObject;

import java.io.File;

/**
 * Imports the video the selection screen picked ("source"): it is transcoded into a new media
 * object in the record folder, as the selection screen's fast import does, and then goes to the
 * share screen with the extras it came with; started for a result (several videos are being
 * picked), the media object goes back to the caller instead. A video that can't be made ends the
 * screen with a message.
 */
public class ImportVideoActivity extends Activity {

    private static final String SHARE_SCREEN = "com.yixia.videoeditor.recorder.ui.ShareVideoActivity";

    private ProgressDialog progressDialog;
    private MediaObject mediaObject;
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra("source");
        if (source == null || !new File(source).isFile()) {
            fail();
            return;
        }
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // no metadata: the transcoder keeps the video's own size
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        mediaObject = new MediaObject(RecordPaths.getVideoDir(), String.valueOf(System.currentTimeMillis()),
                RecorderConfig.getVideoBitrate(), RecorderConfig.getAudioBitrate(), 1);
        mediaObject.videoWidth = width;
        mediaObject.videoHeight = height;
        String cover = mediaObject.getOutputVideoPath().replace(".mp4", "") + File.separator + "output.rgba";
        VideoTranscoder.transcode(this, source, mediaObject, 0, 0, Math.max(width, height), cover,
                VideoTranscoder.getOrientation(this), new VideoTranscoder.TranscodeListener() {
                    @Override
                    public void onStart() {
                        progressDialog = ProgressDialog.show(ImportVideoActivity.this, null,
                                getString(R.string.record_camera_import_video_title), true, false);
                    }

                    @Override
                    public void onCancel() {
                        dismissProgress();
                        fail();
                    }

                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                        done();
                    }
                }, "", 1);
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void fail() {
        Toast.makeText(this, R.string.video_transcoding_faild, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void done() {
        if (isFinishing()) {
            return;
        }
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.putSerializable("extra_media_object", mediaObject);
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtras(extras));
            finish();
            return;
        }
        String videoPath = mediaObject.getOutputVideoPath();
        extras.putString("key", mediaObject.getKey());
        extras.putString("path", videoPath);
        extras.putString("capture", videoPath.replace(".mp4", ".jpg"));
        extras.putInt("maxDuration", mediaObject.mMaxDuration);
        extras.putInt("duration", duration);
        extras.putString("screenshot", videoPath.replace(".mp4", "") + File.separator + "output.rgba");
        startActivity(new Intent().setClassName(this, SHARE_SCREEN).putExtras(extras));
        finish();
    }
}
