package com.yixia.videoeditor.ui.find.people.ui;

import android.os.Bundle;

import com.yixia.videoeditor.ui.find.FragmentFindRecommendPeople;

/**
 * The users of one tag (a find-people tab, type -1) or of one kind (type 1, 3 or 4 with its
 * category id, the second-level page), each with their last videos: the recommended-users list
 * for that id.
 */
public class PeopleFragment extends FragmentFindRecommendPeople {

    public PeopleFragment() {
    }

    public PeopleFragment(int type, String id) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", id);
        setArguments(args);
    }
}
