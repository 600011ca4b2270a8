package com.yixia.videoeditor.category.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

/**
 * 话题页: the videos of one topic (topicId).
 */
public class CategoryTopicFragment extends Fragment {

    public int topicId;

    /** Back to the first item, when the home tab is tapped again. */
    public void scrollToTop() {
        View view = getView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        }
    }
}
