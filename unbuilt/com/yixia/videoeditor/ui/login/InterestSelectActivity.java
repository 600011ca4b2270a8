/*
 * Lets a user pick interests from a fixed set of nine tiles and then moves on either to a
 * recommendation screen or to the main tabs. The fragment builds nine interest items in loadData,
 * and getView fills each one from parallel resource arrays indexed by position: ids, drawable
 * names and labels. Tapping a tile toggles its selection and enables Next. Next joins the selected
 * ids into a comma list for RecommendActivity. Skip uploads the last built list together with the
 * installed-app type list, which loadAppTypes gathers in the background when the view is created.
 */
package com.yixia.videoeditor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.async.BaseAsyncTask;
import com.yixia.videoeditor.po.POInterest;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.videoeditor.ui.view.LoadingDialog;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestSelectActivity extends SingleFragmentActivity {

	/**
	 * Its state lives in instance fields that are shared by onViewCreated, the adapter callbacks,
	 * onClick and two background tasks.
	 */
	public static final class InterestSelectFragment extends
			BaseListFragment<POInterest> implements OnClickListener,
			OnItemClickListener {

		private TextView nextButton;
		private LoadingDialog loadingDialog;
		/**
		 * Side length in pixels of each square tile, set to one third of the screen width. For
		 * example, a screen 1080 pixels wide gives 360.
		 */
		private int itemSize;
		private int[] interestIds;
		private String[] imageIds;
		private String[] names;
		/**
		 * Filled only by the Next handler, so Skip sends whatever Next last built, or null if Next
		 * was never pressed.
		 */
		private String selectedTypes;
		/** Comma-separated type ids of the installed apps. */
		private String installedTypes;
		/**
		 * Preselection flags matched to the nine items by index. They are applied only when
		 * exactly nine are present.
		 */
		private String[] selectedFlags;
		private String[] appIds;
		private String[] appPackageNames;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.activity_interest, container,
					false);
			return view;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			listView.setOnItemClickListener(this);
			initTitleBar();

			// These resource arrays are read by position in getView, so each must have an entry
			// for every one of the nine positions.
			interestIds = getActivity().getResources().getIntArray(
					R.array.interest_id);
			imageIds = getActivity().getResources().getStringArray(
					R.array.interest_imageids);
			names = getActivity().getResources().getStringArray(
					R.array.interest_name);
			appIds = getActivity().getResources().getStringArray(
					R.array.interest_appids);
			appPackageNames = getActivity().getResources().getStringArray(
					R.array.interest_apppackagenames);
			itemSize = ScreenUtils.getScreenWidth(getActivity());
			itemSize = itemSize / 3;
			if (emptyView != null)
				emptyView.setText(R.string.no_interest);
			nextButton = (TextView) view.findViewById(R.id.next);
			nextButton.setOnClickListener(this);
			// Next starts disabled after the data request and is enabled only by a tile toggle
			// that leaves at least one item selected.
			refreshData();
			nextButton.setEnabled(false);
			// The installed-app scan runs in the background so that package lookups do not block
			// view creation.
			if (appIds != null && appPackageNames != null) {
				loadAppTypes(appIds, appPackageNames);
			}
		}

		/**
		 * Returns true when the package manager can resolve the package. A NameNotFoundException
		 * means it is not installed, and any other exception or a null context yields false.
		 */
		private boolean isAppInstalled(Context context, String packagename) {
			if (context == null) {
				return false;
			}
			try {
				final PackageManager pm = context.getPackageManager();
				boolean installed = false;
				try {
					pm.getPackageInfo(packagename,
							PackageManager.GET_ACTIVITIES);
					installed = true;
				} catch (NameNotFoundException e) {
					installed = false;
				}
				return installed;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * 初始化标题栏
		 */
		private void initTitleBar() {
			titleText.setText(R.string.select_interest);
			titleLeft.setVisibility(StringUtils.isNotEmpty(titleLeftText) ? View.VISIBLE : View.GONE);
			titleLeft.setOnClickListener(this);
			titleRight.setText(R.string.skip);
			titleRight.setOnClickListener(this);
			titleRight.setVisibility(View.VISIBLE);
		}

		private POInterest current;
		protected List<POInterest> items = new ArrayList<POInterest>();

		@Override
		protected List<POInterest> loadData() throws Exception {
			// The items list outlives a single call. The first call, on an empty list, appends
			// nine fresh items, and a later call finds nine already present and returns the same
			// list.
			while (items.size() < 9) {
				for (int i = 0; i < 9; i++) {
					current = new POInterest();

					// A flag such as "1" marks the item selected, while "0" or a negative value
					// leaves it unselected. A non-numeric flag would throw NumberFormatException
					// out of loadData.
					if (selectedFlags != null && selectedFlags.length == 9) {
						current.isSelected = (Integer
								.parseInt(selectedFlags[i]) > 0) ? true : false;
					}
					items.add(current);
				}
			}

			return items;
		}

		private class ViewHolder {
			public ImageView imageView;
			public TextView titleView;
			public CheckedTextView checkView;
			public RelativeLayout container;

			public ViewHolder(View v) {
				imageView = (ImageView) v.findViewById(R.id.imageview);
				titleView = (TextView) v.findViewById(R.id.text1);
				checkView = (CheckedTextView) v.findViewById(R.id.item_check);
				container = (RelativeLayout) v
						.findViewById(R.id.interest_relativeLayout);

			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final POInterest interest = getItem(position);

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.interest_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The cast assumes the tile container sits inside a LinearLayout. Width and height
			// both get itemSize, which makes every tile square.
			ViewGroup.LayoutParams params = viewHolder.container
					.getLayoutParams();

			((LinearLayout.LayoutParams) params).width = itemSize;
			((LinearLayout.LayoutParams) params).height = itemSize;
			((LinearLayout.LayoutParams) params).topMargin = DensityUtils.dipToPx(
					getActivity(), 19f);
			// The drawable is looked up by the name held in imageIds at this position, inside this
			// app's package.
			viewHolder.imageView.setImageResource(getResources().getIdentifier(
					imageIds[position], "drawable",
					getActivity().getPackageName()));
			viewHolder.titleView.setText(names[position]);

			viewHolder.imageView.setSelected(interest.isSelected);
			viewHolder.checkView.setSelected(interest.isSelected);

			try {
				// The interest id is assigned at bind time, so an item that was never bound keeps
				// a null id. If interestIds is shorter than the item count, the exception is
				// logged and the id is left unset.
				interest.id = String.valueOf(interestIds[position]);
			} catch (Exception e) {
				Logger.error(e);
			}

			final ViewHolder finalViewHolder = viewHolder;
			// Selection is toggled by this per-row listener rather than by onItemClick. It mutates
			// the shared item, updates both views and recomputes whether Next may be enabled.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					interest.isSelected = !interest.isSelected;
					finalViewHolder.checkView.setSelected(interest.isSelected);
					finalViewHolder.imageView.setSelected(interest.isSelected);
					nextButton.setEnabled(hasSelection());
				}
			});

			return convertView;
		}

		@Override
		protected void onDataLoaded() {
			// The list is hidden only when no items exist. Because loadData always yields nine, it
			// is shown in practice.
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
		}

		private boolean hasSelection() {
			for (POInterest interest : items) {
				if (interest.isSelected)
					return true;
			}
			return false;
		}

		/**
		 * Left empty because row clicks are handled by the listener set in getView.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				if (getActivity() != null)
					getActivity().onBackPressed();
				break;
			case R.id.next:
				// The network check runs only while the fragment is attached. When offline, it
				// shows a toast and stops before any list is built.
				if (getActivity() != null && isAdded()) {
					if (!NetworkUtils.isNetworkAvailable(getActivity())) {
						ToastUtils.showToast(getString(R.string.networkerror));
						return;
					}
				}
				// Rebuilds the list from every selected item. For example, if selected items have
				// ids 5 and 7, the string becomes "5,7," and the trailing comma is then cut to
				// give "5,7".
				selectedTypes = "";
				for (POInterest interest : items) {
					if (interest.isSelected) {
						selectedTypes = selectedTypes + interest.id + ",";
					}
				}

				if (StringUtils.isNotEmpty(selectedTypes)) {
					selectedTypes = selectedTypes.substring(0,
							selectedTypes.length() - 1);
				}
				if (StringUtils.isEmpty(selectedTypes)) {
					ToastUtils.showToast(R.string.select_oneinterest);
					return;
				}

				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(),
							RecommendActivity.class);
					intent.putExtra("types", selectedTypes);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				break;
			// Offline, skipping opens the main tabs directly. Online, it first uploads the
			// interests and installed types and navigates when that completes.
			case R.id.titleRightTextView:
				if (getActivity() != null && isAdded()) {
					if (!NetworkUtils.isNetworkAvailable(getActivity())) {
						openActivity(FragmentTabsActivity.class);
					}else{
						submitInterests(selectedTypes, installedTypes);
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * The loading dialog is created once and reused on later calls.
		 */
		private void submitInterests(String types, String installed) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}

			loadingDialog.show();
			new BaseAsyncTask<String, Boolean, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					return ApiClient.uploadInterests(VideoApplication.getInstance(), params[0],
							params[1]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// The dialog is dismissed only if the fragment is still attached. Navigation
					// to the tabs and finishing the activity happen whatever the upload returned.
					if (isAdded() && getActivity() != null) {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
					openActivity(FragmentTabsActivity.class);
					finishActivity();
					if (isAdded() && getActivity() != null) {
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}

			}.execute(types, installed);

		}

		/**
		 * Pairs ids[i] with pkgs[i] and collects the ids whose packages are installed into a comma
		 * list without a trailing comma.
		 */
		private void loadAppTypes(String[] ids, String[] pkgs) {
			new BaseAsyncTask<String[], String, String>() {
				@Override
				protected String doInBackground(String[]... params) {
					installedTypes = "";
					String[] ids = params[0];
					String[] pkgs = params[1];
					// The scan runs only when both arrays hold exactly 27 entries and the fragment
					// is attached. Otherwise installedTypes ends up as an empty string.
					if (ids != null && pkgs != null && isAdded()
							&& getActivity() != null && ids.length == 27
							&& pkgs.length == 27) {
						for (int i = 0; i < pkgs.length; i++) {
							if (isAppInstalled(getActivity(), pkgs[i])) {
								installedTypes += ids[i] + ",";
							}
						}
					}
					if (StringUtils.isNotEmpty(installedTypes)) {
						installedTypes = installedTypes.substring(0,
								installedTypes.length() - 1);
					}
					return installedTypes;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Stores the result again on the main thread, after doInBackground has already
					// written the same field.
					installedTypes = result;
				}
			}.execute(ids, pkgs);

		}

	}

	@Override
	protected Fragment createFragment() {
		return new InterestSelectFragment();
	}

	@Override
	public void onBackPressed() {
		// Pops a fragment from the back stack if one is present. Otherwise the default back
		// behavior runs.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			getFragmentManager().popBackStack();
		}
	}

}
