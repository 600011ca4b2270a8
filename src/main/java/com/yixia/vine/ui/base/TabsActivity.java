package com.yixia.vine.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.yixia.videoeditor.R;

/**
 * 分页签的页面：布局里的 viewpager 放 getTabCount() 页（getFragment 取各页），
 * radio_button0..3 为页签（mTab1..mTab4），点页签翻页，翻页后 onTabSelected 选中对应页签。
 */
public abstract class TabsActivity extends FragmentBaseActivity {

	private static final int[] TAB_IDS = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 };

	protected ViewPager mViewPager;
	protected RadioButton mTab1, mTab2, mTab3, mTab4;

	protected abstract int getTabCount();

	protected abstract Fragment getFragment(int position);

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mTab1 = (RadioButton) findViewById(R.id.radio_button0);
		mTab2 = (RadioButton) findViewById(R.id.radio_button1);
		mTab3 = (RadioButton) findViewById(R.id.radio_button2);
		mTab4 = (RadioButton) findViewById(R.id.radio_button3);
		for (int id : TAB_IDS) {
			View tab = findViewById(id);
			if (tab != null) {
				tab.setOnClickListener(this);
			}
		}
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return getFragment(position);
			}

			@Override
			public int getCount() {
				return getTabCount();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onTabSelected(position);
			}
		});
	}

	/** 翻到第 position 页后选中它的页签 */
	protected void onTabSelected(int position) {
		if (position < TAB_IDS.length && findViewById(TAB_IDS[position]) instanceof RadioButton) {
			((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
		}
	}

	/** 标题栏返回键关闭页面 */
	protected void attachBack() {
		if (titleLeft != null) {
			titleLeft.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				mViewPager.setCurrentItem(i);
				return;
			}
		}
		super.onClick(v);
	}
}
