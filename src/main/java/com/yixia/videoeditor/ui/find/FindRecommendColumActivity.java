/*
 * Hosts RecommendColumnFragment, a two-tab pager of FragmentFindRecommendColum pages under a title
 * bar with a back button. FragmentTabs drives the tabs through getTabIds, getTabCount and
 * createFragment. onViewCreated then sets the title and styles the tab indicator, which spans half
 * the screen per tab.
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

public class FindRecommendColumActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return newInstance();
    }

    /**
     * No arguments are set here; SingleFragmentActivity attaches any intent extras as arguments
     * afterwards.
     */
    public static RecommendColumnFragment newInstance() {
        RecommendColumnFragment fragment = new RecommendColumnFragment();
        return fragment;
    }

    /**
     * Two tabs of FragmentFindRecommendColum, each told its index under "act".
     */
    public static class RecommendColumnFragment extends FragmentTabs {

        private TextView backButton;
        private TextView titleView;

        @Override
        protected int[] getTabIds() {
            return new int[]{R.id.radio_button0, R.id.radio_button1};
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.find_recommend_colum_tabs, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Super must run first, since radioGroup is set up by FragmentTabs.
            super.onViewCreated(view, savedInstanceState);
            backButton = (TextView) view.findViewById(R.id.titleLeft);
            titleView = (TextView) view.findViewById(R.id.titleText);
            // The listener checks the view id, so it acts only for R.id.titleLeft.
            backButton.setOnClickListener(backClickListener);
            titleView.setText(R.string.recommend_column);

            ((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
            ((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
            // Half the screen minus 10 dp per tab: on a 1080 px screen at density 3, that is 540 -
            // 30 = 510 px.
            int lineWidth = DeviceUtils.getScreenWidth(getActivity()) / 2 - DensityUtils.dp2px(getActivity(), 10f);
            ((PagerTabNestRadioGroup) radioGroup).setLineWidth(lineWidth);

        }

        private View.OnClickListener backClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.titleLeft:
                        finishActivity();
                        break;
                }
            }
        };

        @Override
        protected Fragment createFragment(int position) {
            // Each call builds a new instance with its own arguments bundle.
            Fragment fragment = new FragmentFindRecommendColum();
            Bundle args = new Bundle();
            args.putInt("act", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected int getTabCount() {
            // Two pages, one for each id in getTabIds.
            return 2;
        }

        @Override
        protected void onTabSelected(int position) {
        }

    }
}
