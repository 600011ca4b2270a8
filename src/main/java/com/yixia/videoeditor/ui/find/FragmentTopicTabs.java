/*
 * Shows a two-tab topic ranking screen on top of FragmentTabs, with a pager that switches between
 * the tabs and a radio group that marks the tab in use. createFragment builds a
 * TopicRankTopFragment with loadType 0 for tab 0 and a TopicRankHostFragment for tab 1. Clicks on
 * tabs and changes of page both check the matching radio button and move the pager to that index.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.base.fragment.FragmentTabs;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.utils.ScreenUtils;

public class FragmentTopicTabs extends FragmentTabs {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topic_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleText.setText(R.string.topic_tabs_title);
		titleRightIcon.setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
		((PagerTabNestRadioGroup)radioGroup).setLineColor(getResources().getColor(R.color.yellow));
		((PagerTabNestRadioGroup)radioGroup).setPaddingBottom(3);
		// The indicator line is a quarter of the screen width, so a 1080-pixel-wide screen gives
		// 270.
		int w = ScreenUtils.getScreenWidth((Context) getActivity()) / 2 / 2;
		((PagerTabNestRadioGroup)radioGroup).setLineWidth(w);
	}

	@Override
	protected Fragment createFragment(int position) {
		// Any position other than 0 or 1 returns null; getTabCount returning 2 keeps requests
		// inside that range.
		FragmentPagePull result = null;
		switch (position) {
		case 0:
			TopicRankTopFragment f = new TopicRankTopFragment();
			result = f;
			Bundle b = new Bundle();
			b.putInt("loadType", position);
			f.setArguments(b);
			break;
		case 1:
			result = new TopicRankHostFragment();
			break;
		}
		return result;
	}

	@Override
	protected int getTabCount() {
		return 2;
	}

	@Override
	protected void onTabSelected(int index) {
		tabButtons[index].setChecked(true);
		viewPager.setCurrentItem(index);
	}

	@Override
	protected int[] getTabIds() {
		// Index order matches the pager positions: radio_button0 opens tab 0 and radio_button1
		// opens tab 1.
		return new int[] { R.id.radio_button0, R.id.radio_button1 };
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Expects the clicked view's tag to be an Integer tab index, which picks both the radio
		// button to check and the pager page.
		int current = (Integer) v.getTag();
		tabButtons[current].setChecked(true);
		viewPager.setCurrentItem(current);
	}
}
