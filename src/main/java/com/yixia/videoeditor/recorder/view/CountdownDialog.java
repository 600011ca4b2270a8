package com.yixia.videoeditor.recorder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The small waiting box over the camera preview while a chosen music is fetched before the
 * countdown to recording.
 */
public class CountdownDialog extends Dialog {

    public CountdownDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
