/*
 * Hosts a single fragment that shows nine interests, lets the user toggle them and hands the
 * chosen ids to RecommendActivity. The fragment builds nine POInterest entries in loadData, and
 * getView fills each row from three parallel resource arrays (ids, images, names) indexed by
 * position, sizing each cell from a third of the screen width. A row click flips the selection
 * flag on the shared interests entry and re-evaluates whether the next button is enabled. Pressing
 * next checks the network, joins the selected ids with commas and starts RecommendActivity with
 * them, while the title-right view opens FragmentTabsActivity instead.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POInterest;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestSelectActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new InterestSelectFragment();
	}

	@Override
	public void onBackPressed() {
		// Pops the framework fragment manager's back stack when it has entries; with none left,
		// the default back handling closes the activity.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	public static final class InterestSelectFragment extends BaseListFragment<POInterest> implements View.OnClickListener, AdapterView.OnItemClickListener {
		private int itemSize;
		/**
		 * Three parallel arrays indexed by list position: server ids, drawable ids and labels. The
		 * image and label arrays must hold at least as many entries as the list (nine) for
		 * getView's lookups.
		 */
		private int[] interestIds;
		private int[] imageIds;
		private String[] interestNames;
		private String[] selectStates;
		private POInterest tempInterest;
		private String selectedTypes;
		private TextView nextButton;
		protected List<POInterest> interests = new ArrayList<POInterest>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_interest, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			listView.setOnItemClickListener(this);
			setupTitleBar();
			interestIds = getActivity().getResources().getIntArray(R.array.interest_id);
			TypedArray array = getResources().obtainTypedArray(R.array.interest_imageids);
			imageIds = new int[array.length()];
			// getResourceId returns 0 for an entry that is not a resource reference; recycle
			// releases the TypedArray once the ids are copied out.
			for(int i = 0; i < imageIds.length; i++){
				imageIds[i] = array.getResourceId(i, 0);
			}
			array.recycle();
			interestNames = getActivity().getResources().getStringArray(R.array.interest_name);
			// Three items per row
			itemSize = DeviceUtils.getScreenWidth(getActivity());
			// Integer division: a 1080 px wide screen gives 360 px cells, and so does a 1081 px
			// one.
			itemSize = itemSize / 3;
			if (emptyView != null) {
				emptyView.setText(R.string.no_interest);
			}
			nextButton = (TextView) view.findViewById(R.id.next);
			nextButton.setOnClickListener(this);
			refreshData();
			// Starts disabled because nothing is selected yet; only row clicks re-enable it,
			// through hasSelection.
			nextButton.setEnabled(false);
		}

		private void setupTitleBar() {
			titleView.setText(R.string.select_interest);
			titleLeftView.setVisibility(StringUtils.isNotEmpty(titleLeftText.getText()) ? View.VISIBLE
					: View.GONE);
			titleLeftView.setOnClickListener(this);
			skipView.setText(R.string.skip);
			skipView.setOnClickListener(this);
			skipView.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<POInterest> loadData() throws Exception {
			// One pass of the for loop adds nine entries, so the while runs once on an empty list;
			// when the list already holds nine, nothing is added and the same list is returned.
			// Saved states apply only when selectStates has exactly nine values, and a value above
			// 0 marks the entry selected.
			while (interests.size() < 9) {
				for(int i = 0 ; i < 9; i ++){
					tempInterest = new POInterest();
					if(selectStates != null && selectStates.length == 9){
						tempInterest.isSelected = Integer.parseInt(selectStates[i]) > 0;
					}
					interests.add(tempInterest);
				}
			} 
			return interests;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			final POInterest interest = getItem(position);
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.interest_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The cell is forced square at itemSize with a 19 dp top margin, written into the
			// existing params object on every bind.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			params.topMargin = DensityUtils.dp2px(getActivity(), 19f);
			holder.icon.setImageResource(imageIds[position]);
			holder.label.setText(interestNames[position]);
			holder.icon.setSelected(interest.isSelected);
			holder.checkBox.setSelected(interest.isSelected);
			// An interestIds array shorter than the list makes this throw; the error is logged and
			// the entry keeps its previous id.
			try {
				interest.id = String.valueOf(interestIds[position]);
			} catch (Exception e) {
				Logger2.error(e);
			}
			final ViewHolder holderCopy = holder;
			// Row clicks are handled here rather than in onItemClick, which is empty; the toggle
			// writes into the shared interests entry, so hasSelection and the next button read the
			// same state.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interest.isSelected = !interest.isSelected;
					holderCopy.checkBox.setSelected(interest.isSelected);
					holderCopy.icon.setSelected(interest.isSelected);
					nextButton.setEnabled(hasSelection());
				}
			});
			return view;
		}

		@Override
		protected void onDataLoaded() {
			if(interests.size()>0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.GONE);
			}
		}
		
		private boolean hasSelection() {
			for (POInterest interest : interests) {
				if (interest.isSelected) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
				break;
			case R.id.next:
				if (getActivity() != null && isAdded() && !NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastUtils.show(getString(R.string.networkerror));
					return;
				}
				// Selected ids are joined in list order, e.g. ids 3 and 7 give "3,7," and then
				// "3,7" once the trailing comma is dropped; no selection leaves an empty string
				// and a toast.
				selectedTypes = "";
				for(POInterest interest : interests) {
					if (interest.isSelected) {
						selectedTypes += (interest.id + ",");
					}
				}
				// Drop the trailing comma
				if (StringUtils.isNotEmpty(selectedTypes)) {
					selectedTypes = selectedTypes.substring(0, selectedTypes.length() - 1);
				}
				if (StringUtils.isEmpty(selectedTypes)) {
					ToastUtils.show(R.string.select_oneinterest);
					return;
				}
				// The chosen ids go to RecommendActivity as the "types" extra; this fragment's
				// activity is not finished, so back returns here.
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(),RecommendActivity.class); 
					intent.putExtra("types", selectedTypes);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			case R.id.titleRightTextView:
				if (getActivity() != null && isAdded()) {
					openActivity(FragmentTabsActivity.class);
				}
				break;
			default:
				break;
			}
		}

		private class ViewHolder {
			public ImageView icon;
			public TextView label;
			public CheckedTextView checkBox;
			public RelativeLayout container;

			public ViewHolder(View v) {
				icon = (ImageView) v.findViewById(R.id.imageview);
				label = (TextView) v.findViewById(R.id.text1);
				checkBox = (CheckedTextView) v.findViewById(R.id.item_check);
				container = (RelativeLayout) v.findViewById(R.id.interest_relativeLayout);
			}
		}

	}

}
