package com.yixia.videoeditor.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;

/**
 * Base of the fragments a SingleFragmentActivity or the main tabs host: it holds the application,
 * the title bar views of its layout, and gets the activity's back presses first.
 */
public abstract class BackPressHandler extends Fragment {

    public VideoApplication application;
    public LayoutInflater inflater;
    public View titleBar;
    public View titleDivider;
    public TextView titleText;
    public TextView titleRightText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        application = (VideoApplication) context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every title view is optional: a layout without one leaves its field null.
        titleBar = view.findViewById(R.id.title_layout);
        titleDivider = view.findViewById(R.id.title_line);
        titleText = (TextView) view.findViewById(R.id.titleText);
        titleRightText = (TextView) view.findViewById(R.id.titleRightTextView);
    }

    public Context getAppContext() {
        return application != null ? application : getContext();
    }

    /** Returns true when the fragment consumed the press and the activity is to stay. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean onBackPressed() {
        return handleBackPressed();
    }
}
