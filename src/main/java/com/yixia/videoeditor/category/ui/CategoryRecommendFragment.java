package com.yixia.videoeditor.category.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

/**
 * 推荐页: the recommended videos of the home tabs.
 */
public class CategoryRecommendFragment extends Fragment {

    /** Back to the first item, when the home tab is tapped again. */
    public void scrollToTop() {
        View view = getView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        }
    }
}
