/*
 * Hosts one fragment that reuses the fans list screen to show star users fetched from the square
 * API, under the square_star_title heading. The list reloads on every resume, and tapping a row
 * opens MyActivity for that user with their suid and token.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.ui.my.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class StarActivity extends SingleFragmentActivity{
	
	@Override
	protected Fragment onCreatePane() {
		return new FragmentStar();
	}
	
	/**
	 * 明星用户列表页面显示
	 */
	public static class FragmentStar extends FansActivity.FragmentFans{
		
		private DataResult<POUser> mDataResult;
		
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleText.setText(R.string.square_star_title);
			mNothing = null;
		}
		
		@Override
		public void onResume() {
			// Calling refresh here reloads the list each time the screen comes back to the front,
			// not only on first creation.
			super.onResume();
			refresh();
		}
		
		@Override
		protected List<POUser> onPaged(int index, int pageSize) throws Exception {
			Logger.e("[StarActivity]" + "token:" + VineApplication.getUserToken());
			// Pages with the inherited mPage and mPageCount rather than the method arguments, and
			// turns a null response into an empty list.
			mDataResult = SquareAPI.getStar(VineApplication.getUserToken(), mPage, mPageCount, 0);
			List<POUser> result;
			if (mDataResult != null) {
				result = mDataResult.result;
			}else{
				result = new ArrayList<POUser>(0);
			}
			return result;
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's user supplies the suid and token extras that MyActivity receives.
			POUser user = getItem(position);
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", user.suid);
			intent.putExtra("token", user.token);
			startActivity(intent);
		}
		
	}

}
