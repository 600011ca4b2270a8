/*
 * Shows a panel of effect category tabs over a pager of RecorderFragment pages, one page per
 * category. The constructor inflates the layout and starts LoadFaceTabsTask. When that task
 * finishes it stores the categories in faceTabs, with a local "use" category put first. show()
 * then builds the fragments, adapter and tab strip once. applyTheme() stores the latest theme and
 * preview size so later tab switches through prepareFragment() can pass them on. The fragments
 * list, faceTabs and the theme fields are shared by the tab strip callbacks, the pager adapter and
 * the task.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FaceApi;
import com.yixia.videoeditor.api.response.FriendListResponse;
import com.yixia.videoeditor.async.ThreadTask;
import com.yixia.videoeditor.po.POFaceTab;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.RecorderFragment;
import com.yixia.videoeditor.ui.view.ScrollableLayout;

import java.util.ArrayList;

/**
 * 特效视图
 */
public class FaceView extends LinearLayout implements RecorderFragment.FaceThemeCallback, RecorderFaceSlidingTabStrip.PagerSlidingTabStripInterface {

	private RecorderFaceSlidingTabStrip tabStrip;

	private ViewPager viewPager;

	private ScrollableLayout scrollableLayout;

	private Context context;

	private View rootView;

	private FacePagerAdapter pagerAdapter;

	/**
	 * True until show() finds the tab view at index 1 and clicks it, so that automatic selection
	 * happens only once.
	 */
	private boolean firstShow;

	private Animation showAnimation;

	private Animation hideAnimation;

	private FriendListResponse<POFaceTab> faceTabs;

	/**
	 * Set by setupTabs() so that repeated show() calls don't add a second set of fragments to the
	 * list.
	 */
	private boolean dataLoaded;

	private ArrayList<RecorderFragment> fragments = new ArrayList<RecorderFragment>();

	private RecorderFragment.OnFaceChangeListener changeListener;

	/**
	 * Last theme and preview size passed to applyTheme(); prepareFragment() reuses them for
	 * whichever tab is chosen next.
	 */
	private POThemeSingle selectedTheme;

	private int previewWidth;

	private int previewHeight;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_recorder_face, this, true);
		initViews();
		firstShow = true;
	}

	private void initViews() {
		tabStrip = (RecorderFaceSlidingTabStrip) rootView.findViewById(R.id.tab_catory_face);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_layout_face);
		scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout_face);

		// The load starts as soon as the view is built, so the data may already be there by the
		// first show().
		new LoadFaceTabsTask().execute();

		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_in);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}
		});

		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_out);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// hide() has already set GONE; this sets it again once the slide-out animation
				// ends.
				setVisibility(View.GONE);
				clearAnimation();
			}
		});
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public String getPageTitle(int position) {
		// Index 0 is the local category added in onPostExecute, so its title is the face_use
		// string, not a server name.
		return faceTabs.items.get(position).category_name;
	}

	@Override
	public int getPageIconRes(int position) {
		return 0;
	}

	@Override
	public void onTabSelected(int position) {
		// The stored theme is applied before the fragment is bound as the scroll container.
		prepareFragment(position);
		// 绑定选中的fragment到scrollableLayout中,作为其当前滚动容器
		scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
	}

	@Override
	public int getTitleSize() {
		// Returns 0 until the load finishes, so the strip shows no tabs before then.
		return faceTabs == null ? 0 : faceTabs.items.size();
	}

	/** 第一个分类应用当前效果并刷新，其余分类设置选中效果 */
	public void prepareFragment(final int category_id) {
		// Page 0 holds the local category, so it is given the current theme and refreshed; other
		// pages get the preview size and the theme through updateTheme.
		if (fragments != null && fragments.size() > category_id) {
			if (category_id == 0) {
				fragments.get(category_id).setCurrentTheme(selectedTheme);
				fragments.get(category_id).refreshData();
			} else {
				fragments.get(category_id).updateTheme(previewWidth, previewHeight, selectedTheme);
			}
		} else {
			fragments.get(category_id).updateTheme(previewWidth, previewHeight, selectedTheme);
		}
	}

	public void show() {
		// Tabs are built only after the load has stored faceTabs; if show() runs earlier, a later
		// show() builds them.
		if (faceTabs != null && !dataLoaded) {
			setupTabs();
		}
		setVisibility(View.VISIBLE);
		this.startAnimation(showAnimation);

		if (firstShow && tabStrip != null && tabStrip.tabsContainer != null) {
			//模拟点击应用效果
			View v = tabStrip.tabsContainer.getChildAt(1);
			if (v != null) {
				v.performClick();
				firstShow = false;
			}
		}
	}

	public void hide() {
		setVisibility(View.GONE);
		this.startAnimation(hideAnimation);
	}

	private void setupTabs() {
		// One fragment is built per entry in faceTabs.items, so list index and pager position
		// match.
		if (faceTabs.items.size() > 0) {
			dataLoaded = true;
			// 加载每一个fragment并赋予category_id作为参考
			for (int i = 0; i < faceTabs.items.size(); i++) {
				// Fragment 生成
				RecorderFragment fragment = new RecorderFragment();
				Bundle args = new Bundle();
				// The pager index and the category id differ. For example, the local tab is at
				// index 0 with id 0, and server tabs keep their own ids.
				args.putInt("EXTRA_ID", faceTabs.items.get(i).category_id);
				args.putInt("INDEX", i);
				fragment.setArguments(args);
				fragments.add(fragment);
				fragment.setOnFaceChangeListener(changeListener);
				fragment.setFaceThemeCallback(this);
			}
			// 绑定第一个fragment到scrollableLayout中,作为其当前滚动容器
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));

			if (pagerAdapter == null) {
				// The context must be a BaseActivity, because its support FragmentManager backs
				// the adapter.
				pagerAdapter = new FacePagerAdapter(((BaseActivity) context).getSupportFragmentManager());
			}
			viewPager.setAdapter(pagerAdapter);
			viewPager.setVisibility(VISIBLE);
			tabStrip.setPagerSlidingTabStripInterface(this);
			tabStrip.setViewPager(viewPager);
		}
	}

	public void setIChangeFaceListener(RecorderFragment.OnFaceChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public void applyTheme(int previewWidth, int previewHeight, POThemeSingle selectedTheme) {
		this.selectedTheme = selectedTheme;
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;

		// Only the page now on screen is updated; other pages pick up the stored values when
		// prepareFragment() runs for them.
		fragments.get(viewPager.getCurrentItem()).updateTheme(this.previewWidth, this.previewHeight, this.selectedTheme);
	}

	private OnFaceCountListener faceCountListener;

	public void setFaceCountListener(OnFaceCountListener faceCountListener) {
		this.faceCountListener = faceCountListener;
	}

	public interface OnFaceCountListener {
		/** 当应用商城特效接口数据加载完毕后时调用该方法 */
		public void onFaceCountChanged(int count);
	}

	public class FacePagerAdapter extends FragmentStatePagerAdapter {
		public FacePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return faceTabs == null ? 0 : faceTabs.items.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragments made in setupTabs() rather than new ones, so each page keeps
			// its listeners and arguments.
			return fragments.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面不销毁，保留已创建的fragment
		}
	}

	/** 异步任务，用于加载特效分类POFaceTab实例对象 */
	private class LoadFaceTabsTask extends ThreadTask<Void, Void, Integer> {

		private FriendListResponse<POFaceTab> loadedTabs;

		@Override
		protected Integer doInBackground(Void... params) {
			// This runs off the UI thread and only fills loadedTabs. The shared faceTabs field is
			// only assigned, changed and read on the UI thread in onPostExecute and show().
			loadedTabs = FaceApi.getFaceTabs(20);
			// Adds up update_id over all server categories; ids 2, 0 and 5 give 7, which is passed
			// to the face count listener.
			int update_count = 0;
			if (loadedTabs != null && loadedTabs.items != null && loadedTabs.items.size() > 0) {
				for (int i = 0, len = loadedTabs.items.size(); i < len; i++) {
					//累加各分类的更新数
					update_count += ((POFaceTab) loadedTabs.items.get(i)).update_id;
				}
			}
			return update_count;
		}

		@Override
		protected synchronized void onPostExecute(Integer update_count) {
			// The result is put into the shared field here, on the UI thread, after the background
			// work is done.
			faceTabs = loadedTabs;
			if (faceTabs != null) {
				//添加使用的特效
				POFaceTab tab = new POFaceTab();
				tab.category_id = 0;
				tab.category_name = context.getString(R.string.face_use);
				// The local category goes in at index 0, so the server categories move up one
				// place in the list.
				faceTabs.items.add(0, tab);

				//通知更新数
				faceCountListener.onFaceCountChanged(update_count);
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			} else {
				// With no server data, a response holding only the local category is used.
				faceTabs = new FriendListResponse<POFaceTab>();
				//添加使用的特效
				POFaceTab tab = new POFaceTab();
				tab.category_id = 0;
				tab.category_name = context.getString(R.string.face_use);
				faceTabs.items.add(0, tab);
			}
		}
	}
}
