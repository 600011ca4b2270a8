package com.yixia.videoeditor.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * A FragmentBase that a SingleFragmentActivity or the main tabs host and that gets the activity's
 * back presses first; it also keeps the title bar and its divider of its layout.
 */
public abstract class BackPressHandler extends FragmentBase {

    public View titleBar;
    public View titleDivider;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either view is optional: a layout without one leaves its field null.
        titleBar = view.findViewById(R.id.title_layout);
        titleDivider = view.findViewById(R.id.title_line);
    }

    /** Returns true when the fragment consumed the press and the activity is to stay. */
    public boolean handleBackPressed() {
        return false;
    }
}
