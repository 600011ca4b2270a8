package com.yixia.module.publish.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The recorder: records one video with the device's camera and hands it, with the channel,
 * device and media type the page was opened with, to the publish page; a recording given up
 * closes the page.
 */
public class RecordVideoFragment extends Fragment {
    public static final int REQUEST_RECORD = 1;

    public static RecordVideoFragment newInstance(String uploadChannel, String deviceName, String mediaType) {
        Bundle args = new Bundle();
        args.putString("uploadChannel", uploadChannel);
        args.putString("deviceName", deviceName);
        args.putString("mediaType", mediaType);
        RecordVideoFragment fragment = new RecordVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) return;
        Uri video = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && video != null) {
            Bundle args = requireArguments();
            ARouter.getInstance().build("/publish/publish")
                    .withString("uploadChannel", args.getString("uploadChannel"))
                    .withString("deviceName", args.getString("deviceName"))
                    .withString("mediaType", args.getString("mediaType"))
                    .withString("path", files.UriPaths.getPath(requireContext().getContentResolver(), video))
                    .navigation();
        }
        requireActivity().finish();
    }
}
