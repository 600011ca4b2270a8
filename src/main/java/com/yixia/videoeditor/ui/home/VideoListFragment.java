package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.videolist.FragmentVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * The playable list of VideoListActivity: shows the videos handed over in its arguments ("list"),
 * starting at the one whose id is "scid". The list is given whole, so there is one page only.
 */
public class VideoListFragment extends FragmentVideoList<POChannel> {

    private List<POChannel> channels = new ArrayList<>();
    private String startScid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            @SuppressWarnings("unchecked")
            List<POChannel> list = (List<POChannel>) args.getSerializable("list");
            if (list != null) {
                channels = new ArrayList<>(list);
            }
            startScid = args.getString("scid");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    /** The first page is the handed-over list, from the video "scid" on when it is in it; there is no next page. */
    @Override
    protected List<POChannel> loadPage(int offset, int limit) throws Exception {
        if (offset > 0) {
            return new ArrayList<>();
        }
        List<POChannel> page = new ArrayList<>(channels);
        if (startScid != null) {
            for (int i = 0; i < page.size(); i++) {
                if (startScid.equals(page.get(i).scid)) {
                    return new ArrayList<>(page.subList(i, page.size()));
                }
            }
        }
        return page;
    }
}
