package com.yixia.videoeditor.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.ui.ImportVideoFolderActivity;
import com.yixia.videoeditor.recorder.xkx.VideoRecorderActivityX;

/**
 * Asks how to make a video: record one or import one; the given intent's extras (a topic) go
 * along to the screen chosen.
 */
public class RecordChooserDialog extends DialogFragment {

    public static RecordChooserDialog newInstance(Intent intent) {
        RecordChooserDialog dialog = new RecordChooserDialog();
        Bundle args = new Bundle();
        args.putParcelable("intent", intent);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.record_choose_record), getString(R.string.record_choose_import)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getArguments() == null ? null : (Intent) getArguments().getParcelable("intent");
                                Intent start = intent == null ? new Intent() : new Intent(intent);
                                start.setClass(getActivity(), which == 0 ? VideoRecorderActivityX.class : ImportVideoFolderActivity.class);
                                startActivity(start);
                            }
                        })
                .create();
    }
}
