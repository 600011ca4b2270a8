package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.view.View;

import com.yixia.videoeditor.ui.find.FindActivity.FragmentFind;
import com.yixia.videoeditor.ui.find.search.ui.SearchFindActivity;

/**
 * The find page's search bar opens the search screen with the page's keyword.
 */
public class SearchClickListener implements View.OnClickListener {

    private final FragmentFind fragment;

    public SearchClickListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), SearchFindActivity.class);
        intent.putExtra("KeyWords", FragmentFind.getKeyWords(fragment));
        v.getContext().startActivity(intent);
    }
}
