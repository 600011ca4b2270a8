/*
 * Lets the user pick a nearby place and returns it to the caller as the "location" serializable
 * extra with RESULT_OK, or returns RESULT_OK with a null location when hide_location is tapped.
 * Without a known location it starts locating first, and onLocationChanged then loads nearby
 * places; with one it loads them at once. onNearbyLoaded stores the list and refreshes. Typing
 * switches searchMode to 1 and asks AMap Inputtips for suggestions, which become POLocation items
 * in searchResults; clearing the input switches back to 0 and reloads nearby places. loadItems
 * chooses among these lists each time it runs, and isSearchActive reports the mode.
 */
package com.yixia.videoeditor.ui.record;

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
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.LocationSearcher;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.ui.location.LocationHelper;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地址选择Activity
 * 
 */
public class NearbyAddressActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new NearbyAddressFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so that closing slides the page down.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    /**
     * 附近地址选择Fragment
     * 
     */
    public static final class NearbyAddressFragment extends BaseListFragment3<POLocation> implements
            TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
            LocationHelper.OnLocationUnavailableListener, LocationHelper.OnNearbyLoadedListener,
            LocationHelper.OnLocationChangedListener {

        /**
         * Search box from the layout; afterTextChanged turns its text into searchMode and
         * Inputtips requests.
         */
        protected EditText searchInput;
        /**
         * Suggestions from the latest Inputtips reply with rCode 0; they stay until a later
         * successful reply replaces them.
         */
        private List<POLocation> searchResults;
        /**
         * Filled by the loadNearbyLocations callback; it stays null until the first result
         * arrives.
         */
        private List<POLocation> nearbyLocations;
        /**
         * Filled by onNearbyLoaded and reset to null when the input is cleared; while searching, a
         * non-null list is returned ahead of a keyword search.
         */
        private List<POLocation> cachedLocations;
        /**
         * Taken from LocationHelper at start and after each location change; it is null until a
         * location is known.
         */
        private POLocation currentLocation;
        private CheckedTextView hideLocationCheckBox;
        private String keyword;
        /**
         * 0 while the input is empty and 1 once it has text; isSearchActive maps it to the search
         * state.
         */
        private int searchMode = 0;
        /**
         * Last text seen by afterTextChanged, sent as the Inputtips keyword.
         */
        private String inputText = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_nearby_address, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Pans rather than resizes for the keyboard, and keeps the keyboard hidden on entry.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            currentLocation = LocationHelper.getLocation();
            hideLocationCheckBox = (CheckedTextView) view.findViewById(R.id.hide_location);
            hideLocationCheckBox.setOnClickListener(NearbyAddressFragment.this);
            searchInput = (EditText) view.findViewById(android.R.id.edit);
            searchInput.addTextChangedListener(NearbyAddressFragment.this);

            if (emptyHint != null) {
                emptyHint.setText(R.string.record_publish_neryby_address_no_emtpy);
            }
            bottomBar.setVisibility(View.GONE);
            titleView.setText(R.string.selector_location_textview);
            cancelButton.setText(R.string.dialog_cancel);
            cancelButton.setOnClickListener(this);
            // With no location yet, a progress dialog covers the wait while startLocation reports
            // back to this fragment.
            if (currentLocation == null) {
                showProgress(null, getString(R.string.location_progress));
                LocationHelper
                        .startLocation(getActivity(), NearbyAddressFragment.this);
            } else {
                // Resets the shared nearbyPage counter before loading, as afterTextChanged also
                // does when the input is cleared.
                LocationHelper.nearbyPage = 0;
                LocationHelper.loadNearby(getActivity(),
                        currentLocation, NearbyAddressFragment.this, NearbyAddressFragment.this);
            }
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen item, whether an input tip or a nearby place, is returned whole as the
            // result.
            POLocation address = getItem(position);

            // 选中后返回
            Bundle extras = new Bundle();
            extras.putSerializable("location", address);
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(extras));
            closePage();
            // Replaces the closing transition with a slide-out only and no enter animation.
            getActivity().overridePendingTransition(0, R.anim.recorder_bottom_out);

            // The keyboard is hidden after the page is closed; both checks cover a detached
            // fragment or a missing input.
            if (getActivity() != null && searchInput != null) {
                ScreenUtils.hideSoftInput(
                        getActivity(), searchInput);
            }
        }

        /**
         * While searching, sources are tried in order: non-empty input tips, then the nearby list
         * already loaded (which also starts a reload), then a keyword search with the base class's
         * currentPage and pageSize. Otherwise the last nearby list is returned, or an empty list
         * until the first nearby result lands and refreshes the list. The result is never null.
         */
        @Override
        protected List<POLocation> loadItems(int page, int size) {
            if (isSearching) {
                // Input tips win only when non-empty; an empty reply falls through to the nearby
                // list.
                if (searchMode == 1 && searchResults != null && searchResults.size() > 0) {
                    return searchResults;
                }
                if (cachedLocations != null) {
                    loadNearbyLocations();
                    return cachedLocations;
                }
                if (currentLocation != null) {
                    // 显示本地位置列表
                    return LocationSearcher.search(
                            VideoApplication.getInstance(), currentLocation, keyword, currentPage,
                            pageSize);
                }
            } else {
                // Picks up a location that became known after the page opened, so the nearby load
                // below has one to use.
                if (currentLocation == null) {
                    currentLocation = LocationHelper.getLocation();
                }
                loadNearbyLocations();
                if (nearbyLocations != null)
                    return nearbyLocations;
            }
            return new ArrayList<POLocation>(0);
        }

        @Override
        protected boolean isSearchActive() {
            final boolean active;
            // The shown code assigns only 0 and 1; any other value defers to the base class.
            switch (searchMode) {
                case 0:
                    active = false;
                    break;
                case 1:
                    active = true;
                    break;
                default:
                    active = super.isSearchActive();
                    break;
            }
            return active;
        }

        /**
         * Runs the load on the UI thread and skips it once the fragment is detached. The result
         * lands in nearbyLocations; only the first one refreshes, so a later loadItems call returns it.
         */
        private void loadNearbyLocations() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            LocationHelper
                                    .loadNearby(
                                            getActivity(),
                                            currentLocation,
                                            new LocationHelper.OnNearbyLoadedListener() {
                                                @Override
                                                public void onNearbyLoaded() {
                                                    // Read before nearbyLocations is overwritten, so
                                                    // only the callback that finds it null refreshes;
                                                    // later results are stored without a refresh.
                                                    boolean first = nearbyLocations == null;
                                                    nearbyLocations = LocationHelper
                                                            .getNearbyLocations();
                                                    if (first && nearbyLocations != null && isAdded()) {
                                                        refresh();
                                                    }
                                                }
                                            },
                                            new LocationHelper.OnLocationUnavailableListener() {
                                                @Override
                                                public void onLocationUnavailable() {
                                                    // Only sets the base class's locationUnavailable
                                                    // flag; unlike onLocationUnavailable below, it
                                                    // neither hides a progress dialog nor shows a toast.
                                                    locationUnavailable = true;
                                                }
                                            });
                        }
                    }
                });
            }
        }

        /**
         * ListItem视图
         */
        private class AddressViewHolder {
            /**
             * The name and address views are looked up once per inflated row and kept in the row's
             * tag.
             */
            public TextView nameView;
            public TextView addressView;

            public AddressViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.address);
                addressView = (TextView) view.findViewById(R.id.description);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            POLocation address = getItem(position);
            AddressViewHolder holder;
            // New rows are inflated without a parent and get a holder as their tag; recycled rows
            // reuse theirs.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nearby_address_item, null);
                holder = new AddressViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            holder.nameView.setText(address.name);
            holder.addressView.setText(address.address);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Bundle extras;
            // Only the cancel button and hide_location are handled; taps on other views do
            // nothing.
            switch (v.getId()) {
                case R.id.titleRightTextView:// 取消
                    // Cancel closes without setting a result and uses the slide-out transition.
                    if (getActivity() != null && searchInput != null) {
                        ScreenUtils.hideSoftInput(getActivity(), searchInput);
                    }
                    closePage();
                    getActivity().overridePendingTransition(0, R.anim.recorder_bottom_out);
                    break;
                case R.id.hide_location:// 不显示位置
                    extras = new Bundle();
                    // RESULT_OK with a null "location" extra is how "no location" is returned,
                    // which differs from cancel, which sets no result.
                    extras.putSerializable("location", null);
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(extras));

                    if (getActivity() != null && searchInput != null) {
                        ScreenUtils.hideSoftInput(getActivity(), searchInput);
                    }
                    closePage();
                    getActivity().overridePendingTransition(0, R.anim.recorder_bottom_out);
                    break;
            }
        }

        @Override
        public void onLocationChanged() {
            // Ends the locating progress started in onViewCreated before the loading progress is
            // shown.
            hideProgress();

            // LocationHelper state is cleared before the new location is read.
            LocationHelper.clear();

            // 获取定位信息
            currentLocation = LocationHelper.getLocation();

            // 刷新列表
            showProgress(null, getString(R.string.locate_ok_getdate));
            // This fragment is both listeners, so onNearbyLoaded or onLocationUnavailable ends the
            // progress shown above.
            LocationHelper.loadNearby(getActivity(),
                    currentLocation, this, this);
        }

        @Override
        public void onNearbyLoaded() {
            // 显示列表
            hideProgress();
            // The list goes to cachedLocations, which loadItems returns while searching; the
            // non-search branch uses nearbyLocations instead.
            cachedLocations = LocationHelper.getNearbyLocations();
            refresh();
        }

        @Override
        public void onLocationUnavailable() {
            // Sets the base class's flag, hides any progress and shows a toast.
            locationUnavailable = true;
            hideProgress();
            ToastUtils.show(getString(R.string.to_buttom));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored before the check so that the Inputtips request below uses the current text.
            inputText = s.toString();
            if (StringUtils.isNotEmpty(s.toString())) {
                searchMode = 1;
                // The reply arrives through this listener; only rCode 0 replaces searchResults and
                // refreshes, and any other code keeps the old list.
                Inputtips inputtips = new Inputtips(getActivity(),
                        new Inputtips.InputtipsListener() {

                            @Override
                            public void onGetInputtips(List<Tip> tipList, int rCode) {
                                if (rCode == 0) {
                                    searchResults = new ArrayList<POLocation>();
                                    for (int i = 0; i < tipList.size(); i++) {
                                        POLocation location = new POLocation();
                                        location.name = tipList.get(i).getName();
                                        // Each tip becomes a POLocation with only its name and its
                                        // district, the latter as the address.
                                        location.address = tipList.get(i).getDistrict();
                                        searchResults.add(location);
                                    }
                                    refresh();
                                }
                            }
                        });
                try {
                    // Sent with an empty second argument; on AMapException the trace is printed
                    // and the list is left as it was.
                    inputtips.requestInputtips(inputText, "");
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing the input drops cachedLocations and resets searchMode and nearbyPage,
                // then reloads nearby places when an activity and a location are at hand;
                // onNearbyLoaded then refreshes the list.
                cachedLocations = null;
                searchMode = 0;
                LocationHelper.nearbyPage = 0;
                if (getActivity() != null && currentLocation != null)
                    LocationHelper.loadNearby(getActivity(), currentLocation,
                            NearbyAddressFragment.this, NearbyAddressFragment.this);
            }
        }

        @Override
        public boolean onBackPressed() {
            // A pending progress dialog is dismissed and the keyboard hidden before the base class
            // handles back.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ScreenUtils.hideSoftInput(getActivity(), searchInput);
            return super.onBackPressed();
        }
    }
}
