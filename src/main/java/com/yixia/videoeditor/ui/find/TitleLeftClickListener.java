package com.yixia.videoeditor.ui.find;

import android.view.View;

import com.yixia.videoeditor.ui.find.FindActivity.FragmentFind;

/**
 * The title's back button closes the find page.
 */
public class TitleLeftClickListener implements View.OnClickListener {

    private final FragmentFind fragment;

    public TitleLeftClickListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentFind.finishActivityOf(fragment);
    }
}
