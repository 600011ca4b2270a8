package com.yixia.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.yixia.bean.record.MpRecord;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.ui.home.VideoFunctionDialogFragment;

/**
 * Starts a recording: the capture menu opens over the screen, carrying what the record is for
 * (a reward's id makes the video take part in that reward).
 */
public class RecordUtils {

    public static void startRecord(Context context, MpRecord record) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("suid", VideoApplication.getSuid());
        intent.putExtra("topic", record.topic);
        if (record.rewardId != null) {
            PORewardUpload reward = new PORewardUpload();
            reward.rewardId = record.rewardId;
            intent.putExtra("reward", reward);
        }
        VideoFunctionDialogFragment.newInstance(intent)
                .show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }
}
