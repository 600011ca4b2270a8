package com.yixia.videoeditor.category.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

/**
 * 频道列表页: the videos of one category (categoryId).
 */
public class CategoryListFragment extends Fragment {

    public int categoryId;

    /** Back to the first item, when the home tab is tapped again. */
    public void scrollToTop() {
        View view = getView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        }
    }
}
