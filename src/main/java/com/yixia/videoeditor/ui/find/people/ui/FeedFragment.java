package com.yixia.videoeditor.ui.find.people.ui;

/**
 * The find-people page's first tab: the recommended users of no one tag (empty id).
 */
public class FeedFragment extends PeopleFragment {

    public FeedFragment() {
        super(-1, "");
    }
}
