/*
 * Presents three intro pages in a vertical pager, each one an IndtroduceVideoView set up for index
 * 0, 1 or 2 with no play-state listener. The activity and IntroducePagerAdapter share the same
 * `views` list, so pager position i is always views.get(i). When a page is selected, the other two
 * pages' players are released and the selected page's player is started.
 */
package com.yixia.videoeditor.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.guide.view.VerticalPagerAdapter;
import com.yixia.widget.vertacalviewpager.VerticalViewPager;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity {
	private VerticalViewPager pager;
	private List<IndtroduceVideoView> views = new ArrayList<IndtroduceVideoView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce_layout);
		pager = (VerticalViewPager) findViewById(R.id.mVerticalViewPager);
		IndtroduceVideoView view1 = new IndtroduceVideoView(this);
		IndtroduceVideoView view2 = new IndtroduceVideoView(this);
		IndtroduceVideoView view3 = new IndtroduceVideoView(this);
		view1.setupItem(0, null);
		view2.setupItem(1, null);
		view3.setupItem(2, null);
		// Order in `views` must match the setupItem index, because onPageSelected and the adapter
		// both address pages by list position.
		views.add(view1);
        // No video is set on the players yet, so nothing plays.
        view1.playVideo();
		views.add(view2);
		views.add(view3);

		// The adapter holds the same list object, so the pager and onPageSelected see the same
		// three views.
		IntroducePagerAdapter adapter = new IntroducePagerAdapter(views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
                Logger2.log("sundu", "========>" + index);
                if (index == 0) {
                    views.get(1).pauseVideo();
                    views.get(2).pauseVideo();

                    views.get(0).playVideo();
                }

                if (index == 1) {
                    views.get(0).pauseVideo();
                    views.get(2).pauseVideo();

                    views.get(1).playVideo();

                }

                if (index == 2) {
                    views.get(0).pauseVideo();
                    views.get(1).pauseVideo();

                    views.get(2).playVideo();
                }
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		pager.setScrollDurationFactor(1.5);

	}

	/**
	 * Serves pre-built views instead of creating them. instantiateItem adds the list's view and
	 * returns it as its own key, so isViewFromObject is an identity check. destroyItem only
	 * detaches the view from the container; it stays in the list and can be added again later.
	 */
	public static class IntroducePagerAdapter extends VerticalPagerAdapter {
	    private List<IndtroduceVideoView> views;

		public IntroducePagerAdapter(List<IndtroduceVideoView> views) {
            this.views = views;

		}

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
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
}
