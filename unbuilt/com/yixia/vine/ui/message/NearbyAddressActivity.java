/*
 * Lets the user pick a nearby address. When the view is created it reads the current location
 * once, then loads pages of addresses from OtherAPI using the Weibo token, that location and
 * mQuery. Tapping a row returns the chosen POLocation to the caller under the key "location" with
 * RESULT_OK and closes the page. The cancel button closes the page without setting a result.
 */
package com.yixia.vine.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.OtherAPI;
import com.yixia.vine.po.POLocation;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.helper.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class NearbyAddressActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentNearbyAddress();
	}


	public static final class FragmentNearbyAddress extends FragmentPagePull<POLocation>
			implements View.OnClickListener {
		
		/**
		 * Read once in onViewCreated; when it is null, onPaged skips the API call entirely.
		 */
		private POLocation mFromLocation;
		private String mQuery;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_nearby_address, container,
					false);
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			mFromLocation = LocationHelper.getPOLocation();
			titleText.setText(R.string.record_publish_neryby_address_title);
			v.findViewById(R.id.cancel_button).setOnClickListener(this);
			// The layout may lack an empty-state view, so the text is set only when one exists.
			if (mNothing != null) { 
				mNothing.setText(R.string.record_publish_neryby_address_no_emtpy);
			}
			refresh();
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			POLocation location = getItem(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("location", location);
			// The extras are added to the intent that launched this activity, and that same intent
			// is handed back as the result.
			getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(bundle));
			finish();
		}

		@Override
		protected List<POLocation> onPaged(int page, int pageCount)
				throws Exception {
			// Without a location an empty list is returned instead of querying the address
			// service.
			return mFromLocation!= null ? OtherAPI.getSinaAddressList(
					VineApplication.getWeiboToken(), mFromLocation, mQuery,
					mPage, mPageCount) : new ArrayList<POLocation>(0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; only text1 is rebound, to the location's
			// address.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_topic, null);
			}
			POLocation topic = getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(topic.getAddress());

			return convertView;
		}



		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_button:
				finish();
				break;  
			}
		} 
	}

}
