/*
 * Hosts RecommendFollowFragment, a four-tab pager whose pages are FragmentFindRecommendPeople
 * instances made up front in initFragments. When FragmentTabs asks createFragment for a page, the
 * stored instance for that position gets a fresh bundle, with "id" taken from fragmentIds at the
 * same index. onViewCreated prepares the array, runs the FragmentTabs setup, sizes the tab
 * indicator to a quarter of the screen and wires the back button.
 */
package com.yixia.videoeditor.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.FragmentTabs;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;

public class FindRecommendFolllowActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return newInstance();
	}

	public static RecommendFollowFragment newInstance() {
		RecommendFollowFragment fragment = new RecommendFollowFragment();
		return fragment;
	}

	/**
	 * Four tabs of FragmentFindRecommendPeople, each given an id from fragmentIds by tab index.
	 */
	public static final class RecommendFollowFragment extends FragmentTabs {

		private View backButton;
		private TextView titleView;

		@Override
		protected int[] getTabIds() {
			return new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 };
		}

		/**
		 * Indexed by page position, so it needs at least getTabCount entries.
		 */
		public int[] fragmentIds = new int[] { 62, 67, 999, 6 };
		/**
		 * Recreated on every onViewCreated, so pages always come from the latest set.
		 */
		private Fragment[] fragments;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.find_recommend_people_tabs, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Before super, because super can ask createFragment for pages, which reads
			// fragments.
			initFragments();
			super.onViewCreated(view, savedInstanceState);

			((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
			((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
			// A quarter of the screen minus 10 dp: on a 1080 px screen at density 3, that is 270 -
			// 30 = 240 px.
			int lineWidth = DeviceUtils.getScreenWidth(getActivity()) / 4 - DensityUtils.dp2px(getActivity(), 10f);
			((PagerTabNestRadioGroup) radioGroup).setLineWidth(lineWidth);

			backButton = view.findViewById(R.id.titleLeft);
			titleView = (TextView) view.findViewById(R.id.titleText);
			titleView.setText(R.string.recommend_follow);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					finishActivity();
				}
			});

		}

		private void initFragments() {
			int length = 4;
			// Length 4 must match getTabCount, or createFragment indexes past the end.
			fragments = new FragmentFindRecommendPeople[length];
			for (int i = 0; i < length; i++) {
				fragments[i] = new FragmentFindRecommendPeople();
			}
		}

		/**
		 * A null fragment is skipped; otherwise its earlier arguments are replaced by a new
		 * bundle.
		 */
		private void attachArguments(int index, Fragment fragment) {
			if (fragment != null) {
				Bundle bundle = new Bundle();
				putFragmentId(index, bundle);
				fragment.setArguments(bundle);
			}
		}

		private void putFragmentId(int index, Bundle bundle) {
			// Every case stores the same value; an index outside 0 to 3 leaves the bundle empty
			// instead of reading past fragmentIds.
			switch (index) {
			case 0:
				bundle.putInt("id", fragmentIds[index]);
				break;
			case 1:
				bundle.putInt("id", fragmentIds[index]);
				break;
			case 2:
				bundle.putInt("id", fragmentIds[index]);
				break;
			case 3:
				bundle.putInt("id", fragmentIds[index]);
				break;
			}
		}

		@Override
		protected Fragment createFragment(int position) {
			// Returns the preallocated instance rather than a new one, so repeated calls for a
			// position get the same fragment.
			attachArguments(position, fragments[position]);
			return fragments[position];
		}

		@Override
		protected int getTabCount() {
			// Matches the four tab ids and the sizes of the fragments and fragmentIds arrays.
			return 4;
		}

		@Override
		protected void onTabSelected(int position) {
		}

		@Override
		public boolean handleBackPressed() {
			return super.handleBackPressed();
		}

	}
}
