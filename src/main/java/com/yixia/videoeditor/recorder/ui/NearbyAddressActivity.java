/*
 * Lets the user pick a nearby place and hands it back to the launching screen as a "location"
 * extra with RESULT_OK. The "hide location" option returns null in that extra instead. The
 * activity only hosts LocationSearchFragment and slides out to the bottom when it finishes. The
 * fragment first makes sure the location and phone-state permissions are held. It then either asks
 * LocationHelper for a fix or searches around the last known one. LocationHelper's callbacks fill
 * poiList or searchResults and call refreshData, and loadData picks among tipList, poiList and
 * searchResults according to mode. Typing sets mode 1 and fetches input tips; clearing the text
 * sets mode 0 and restarts nearby paging from page 0.
 */
package com.yixia.videoeditor.recorder.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.yixia.permission.PermissionActivity;
import com.yixia.permission.PermissionChecker;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.ui.helper.LocationHelper;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyAddressActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new LocationSearchFragment();
    }

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the bottom slide animation replaces the default
		// transition for this close.
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
	}

	public final static class LocationSearchFragment extends BaseListFragment2<POLocation>
            implements TextWatcher, View.OnClickListener,
            LocationHelper.OnReachEndListener, LocationHelper.OnPoiLoadedListener,
            LocationHelper.OnLocateListener {

	    protected EditText searchEditText;

        /**
         * Centre of every nearby search: LocationHelper's last fix, or the fix stored by
         * onLocateSuccess.
         */
        private POLocation currentLocation;
        /**
         * Set by this fragment's own onPoiLoaded and dropped when the search text is cleared; in
         * search mode loadData returns it when there are no tips.
         */
        private List<POLocation> poiList;
        /**
         * Filled by the listener in loadNearbyPois; its first change away from null is what
         * triggers a list refresh.
         */
        private List<POLocation> searchResults;
        /**
         * Built from input tips; in mode 1 it is used first whenever it is non-empty.
         */
        private List<POLocation> tipList;
        private String keyword = "";
        /**
         * 0 shows the nearby list, 1 the typed search; isSearchMode treats any other value like 0.
         */
        private int mode = 0;
        private CheckedTextView hideLocationView;
        /**
         * Passed as the city argument of LocationHelper.search in search mode.
         */
        private String city;

        /**
         * Every one of these must already be held, or a request is made before the views are set
         * up.
         */
        public String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
        };

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_nearby_address, container, false);
		}

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
            // Keeps the keyboard hidden on entry and pans the window, rather than resizing it,
            // when the keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // initViews runs only once the permissions are held, either at once or from the
            // granted callback, so nothing is set up while a request is pending; the cast requires
            // the host activity to be a PermissionActivity.
            if (!PermissionChecker.hasPermissions(getActivity(), permissions)) {
                ((PermissionActivity) getActivity()).checkAndRequestPermissions(new PermissionActivity.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        initViews(view);
                    }
                }, R.string.ask_again, permissions);
            } else {
                initViews(view);
            }
		}

        private void initViews(View view) {
            currentLocation = LocationHelper.getLastLocation();
            hideLocationView = (CheckedTextView) view.findViewById(R.id.hide_location);
            hideLocationView.setOnClickListener(this);
            searchEditText = (EditText) view.findViewById(android.R.id.edit);
            searchEditText.addTextChangedListener(this);
            if (emptyView != null) {
                emptyView.setText(R.string.record_publish_neryby_address_no_emtpy);
            }
            titleLeft.setVisibility(View.GONE);
            titleText.setText(R.string.selector_location_textview);
            titleRightText.setText(R.string.dialog_cancel);
            titleRightText.setOnClickListener(this);

            // With no cached fix, a progress dialog shows while locating and onLocateSuccess
            // starts the nearby search; with a fix, paging restarts at page 0 and this fragment
            // receives both the POI-loaded and the reach-end callbacks.
            if (currentLocation == null) {
                showProgressDialog((String) null, getString(R.string.location_progress));
                LocationHelper.locate(getActivity(), this);
            } else {
                LocationHelper.nearbyPage = 0;
                LocationHelper.searchNearby(getActivity(), currentLocation, this, this);
            }
        }

		// 单个选项点击
		@Override
		protected void onListItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			POLocation poLocation = getItem(position);

			Bundle b = new Bundle();
			// The tapped row travels under "location"; the extras are added to the launching
			// intent, which is then returned as the result.
			b.putSerializable("location", poLocation);
			getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(b));
            finishActivity();
            // 起始 和模式切换动画
            getActivity().overridePendingTransition(0,
                    R.anim.recorder_bottom_out);
            // Checked because the soft-input helper needs both the activity and the edit text.
            if (getActivity() != null && searchEditText != null) {
            	ScreenUtils.hideSoftInput(getActivity(), searchEditText);
            }
		}

		@Override
        protected List<POLocation> loadData(int pageNumber, int pageSize) {
            // In search mode the sources are tried in order: tips if any exist; else poiList,
            // while another nearby load is started; else a direct search at currentPage when a
            // location is known. In nearby mode it refreshes a missing location, starts a nearby
            // load and returns searchResults once they exist. Anything else yields an empty list.
            // For example, after "ca" returns 3 tips, mode is 1 and the list shows those 3 rows.
            if (isSearchMode()) {
                if (mode == 1 && tipList != null && tipList.size() > 0) { // TipSearch
                    return tipList;
                }
                // PoiSearch
                if (poiList != null) {
                    loadNearbyPois();
                    return poiList;
                }

                if (currentLocation != null) {
                    return LocationHelper.search(VideoApplication.getInstance(), currentLocation, city, currentPage, pageSize);
                }
            } else {
                if (currentLocation == null) {
                    currentLocation = LocationHelper.getLastLocation();
                }

                loadNearbyPois();

                if (searchResults != null) {
                    return searchResults;
                }
            }

            return new ArrayList<POLocation>(0);
		}

		protected boolean isSearchMode() {
			boolean result;
			switch (mode) {
	        case 0:
	        	result = false;
	            break;
	        case 1:
	        	result = true;
	            break;
	        default:
	        	result = false;
	        }

			return result;
		}

		/**
		 * Posts the nearby search to the UI thread, whatever thread loadData runs on; isAdded is
		 * checked when the runnable runs because the fragment may have left its activity after the
		 * post.
		 */
		private void loadNearbyPois() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isAdded()) {
							LocationHelper.searchNearby(getActivity(), currentLocation,
							        new LocationHelper.OnPoiLoadedListener() {
												
												@Override
												public void onPoiLoaded() {
													// Only the first arrival, from null, calls
													// refreshData; later pages replace searchResults and
													// show up at the next refresh.
													boolean first = searchResults == null;
													searchResults = LocationHelper.getPoiList();
													if (first && isAdded()) {
														refreshData();
													}
												}
											}, new LocationHelper.OnReachEndListener() {
						
												@Override
												public void onReachEnd() {
													// Sets the base list's end flag without the toast
													// that onReachEnd shows.
													reachedEnd = true;
												}
											});
						}
					}
				});
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			POLocation item = getItem(position);

			AddressViewHolder holder;
			// Inflates a row only when no recycled view is given; recycled rows reuse the holder
			// kept in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.nearby_address_item, null);
				holder = new AddressViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder)convertView.getTag();
			}

			holder.nameView.setText(item.name);
			holder.addressView.setText(item.address);

			return convertView;
		}

		private class AddressViewHolder {
            public TextView nameView;
            public TextView addressView;

			public AddressViewHolder(View parent) {
                // The place name goes into the R.id.address view and the address text into
                // R.id.description.
                nameView = (TextView) parent.findViewById(R.id.address);
                addressView = (TextView) parent.findViewById(R.id.description);
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.hide_location:{
				// Returning RESULT_OK with a null "location" tells the caller that no place should
				// be shown.
				Bundle b = new Bundle();
				b.putSerializable("location", null);
				getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(b));
				if (getActivity() != null && searchEditText != null) {
					ScreenUtils.hideSoftInput(getActivity(), searchEditText);
				}
                finishActivity();
	            getActivity().overridePendingTransition(0,
                        R.anim.recorder_bottom_out);
			 }
			 break;
			// The cancel button finishes the screen without setting a result here.
			case R.id.titleRightTextView:{
				if (getActivity() != null && searchEditText != null) {
					ScreenUtils.hideSoftInput(getActivity(), searchEditText);
				}
                finishActivity();
                getActivity().overridePendingTransition(0,
                        R.anim.recorder_bottom_out);
			 }break;
			default:
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

        @Override
        public void afterTextChanged(Editable s) {
            // The keyword is stored before the emptiness check, so it is "" after the text is
            // cleared.
            keyword = s.toString();
            if (StringUtils.isNotEmpty(s.toString())) {
                mode = 1;
                Inputtips inputTips = new Inputtips(getActivity(), new Inputtips.InputtipsListener() {

                    @Override
                    public void onGetInputtips(List<Tip> tips, int rCode) {
                        // Only rCode 0 is handled; any other code keeps the previous tipList. Each
                        // tip becomes a POLocation with the tip name as its name and its district
                        // as its address.
                        if (rCode == 0) {// 正确返回
                            tipList = new ArrayList<POLocation>();
                            for (int i = 0; i < tips.size(); i++) {
                                POLocation lo = new POLocation();
                                lo.name = tips.get(i).getName();
                                lo.address = tips.get(i).getDistrict();
                                tipList.add(lo);
                            }

                            refreshData();
                        }
                    }
                });

                try {
                    // An empty city argument is passed along with the keyword.
                    inputTips.requestInputtips(keyword, "");// 提示关键字、搜索城市
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing the text drops poiList so that a stale search list is not reused,
                // returns to nearby mode and restarts the nearby search from page 0 when a
                // location is known.
                poiList = null;
                mode = 0;
                LocationHelper.nearbyPage = 0;
                if (getActivity() != null && currentLocation != null) {
                    LocationHelper.searchNearby(getActivity(), currentLocation, this, this);
                }
            }
        }

        @Override
        public boolean handleBackPressed() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ScreenUtils.hideSoftInput(getActivity(), searchEditText);

            return super.handleBackPressed();
        }

        @Override
        public void onLocateSuccess() {
            dismissProgressDialog();
            // Locating is reset before the fresh fix is read and stored.
            LocationHelper.resetLocate();
            currentLocation = LocationHelper.getLastLocation();
            // A detached fragment keeps the new location but starts no search and shows no dialog.
            if (!isAdded()) {
                return;
            }
            showProgressDialog((String) null, getString(R.string.locate_ok_getdate));
            LocationHelper.searchNearby(getActivity(), currentLocation, this, this);
        }

        @Override
        public void onLocateFailed() {
            dismissProgressDialog();
        }

        @Override
        public void onPoiLoaded() {
            dismissProgressDialog();
            // Replaces the list with LocationHelper's current POIs and dismisses any pending
            // progress dialog.
            poiList = LocationHelper.getPoiList();
            refreshData();
        }

        @Override
        public void onReachEnd() {
            // Marks the list as ended and tells the user that the bottom has been reached.
            reachedEnd = true;
            ToastUtils.show(getString(R.string.to_buttom));
        }
	}
}
