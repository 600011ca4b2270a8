/*
 * Lists expert users by reusing the fans list fragment with its own title, data source and click
 * target. FragmentExpert pages through SquareAPI.getExpert, refreshes on every resume, and opens
 * MyActivity with the tapped user's suid and token.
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
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.my.FansActivity;
import com.yixia.vine.ui.my.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpertActivity extends SingleFragmentActivity {

	public static final class FragmentExpert extends FansActivity.FragmentFans {

		private DataResult<POUser> mDataResult;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleText.setText(R.string.square_expect_title);
			// Sets the inherited mNothing to null right after the base class has set up the view.
			mNothing = null;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Calls refresh on every resume, including a return from a profile screen.
			refresh();
		}

		@Override
		protected List<POUser> onPaged(int index, int pageSize) throws Exception {
			// The last argument is always 1, and paging uses mPage and mPageCount; a null response
			// becomes an empty list.
			mDataResult = SquareAPI.getExpert(VineApplication.getUserToken(), mPage, mPageCount, 1);
			return mDataResult != null ? mDataResult.result : new ArrayList<POUser>(0);
		}

		@Override
		protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row's user supplies the suid and token extras that MyActivity receives.
			POUser user = getItem(position);
			Intent intent = new Intent(getActivity(), MyActivity.class);
			intent.putExtra("suid", user.suid);
			intent.putExtra("token", user.token);
			startActivity(intent);
		}

	}

	@Override
	protected Fragment onCreatePane() {
		return new FragmentExpert();
	}

}
