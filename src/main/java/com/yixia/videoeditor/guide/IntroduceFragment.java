package com.yixia.videoeditor.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.widget.vertacalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-install introduction shown over the main tabs: three pages in a vertical pager, the
 * video of the page in view plays and the others are released. A tap on the last page closes the
 * introduction through the host.
 */
public class IntroduceFragment extends Fragment {
    private VerticalViewPager pager;
    private final List<IndtroduceVideoView> views = new ArrayList<IndtroduceVideoView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.introduce_layout, container, false);
        pager = (VerticalViewPager) view.findViewById(R.id.mVerticalViewPager);
        views.clear();
        for (int i = 0; i < 3; i++) {
            IndtroduceVideoView page = new IndtroduceVideoView(getActivity());
            page.setupItem(i, null);
            // 最后一页不再显示上滑箭头
            page.setShowArrow(i < 2);
            views.add(page);
        }
        views.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof FragmentTabsActivity) {
                    ((FragmentTabsActivity) getActivity()).findHostActivity();
                }
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                play();
            }
        });
        return view;
    }

    /** Plays the page in view and releases the others. */
    public void play() {
        if (pager == null || views.isEmpty()) {
            return;
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < views.size(); i++) {
            if (i != current) {
                views.get(i).pauseVideo();
            }
        }
        views.get(current).playVideo();
    }

    @Override
    public void onDestroyView() {
        for (IndtroduceVideoView view : views) {
            view.pauseVideo();
        }
        super.onDestroyView();
    }
}
