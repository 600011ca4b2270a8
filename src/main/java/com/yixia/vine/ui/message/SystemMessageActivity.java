/*
 * Shows the user's system messages in a paged list. When the view is ready it sets the title and
 * back button and starts the first load. It then zeroes the unread system-message count, clears
 * the message notification and sends a broadcast whose action comes from a string resource.
 */
package com.yixia.vine.ui.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.MessageAPI;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.ui.base.SingleFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends SingleFragmentActivity {

	@Override
	protected Fragment onCreatePane() {
		return new FragmentSystemMessage();
	}

	public static final class FragmentSystemMessage extends FragmentMessage
			implements View.OnClickListener {
		
		@Override
		protected void onViewCreatedComplate() {
			titleText.setText(R.string.message_system_title);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setOnClickListener(this);

			mNothing = null;
			refresh();

			if (vineApplication != null) {
				// remind and its sysMessage are both checked, because either may be absent before
				// a reminder has been fetched.
				if (vineApplication.remind != null
						&& vineApplication.remind.sysMessage !=null) {
					vineApplication.remind.sysMessage.cnt = 0;
				}
				vineApplication.clearMessageNotification();
			}
			getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
		}
		
		@Override
		protected List<POMessage> onPaged(int page, int pageCount)
				throws Exception {
			mDataResult = MessageAPI.getSystemMessage(VineApplication.getUserToken(),VineApplication.getUserSuid(), mPage, mPageCount);
			// A null API result becomes an empty list, so the page shows no items and no exception
			// is raised.
			return mDataResult!= null ? mDataResult.result : new ArrayList<POMessage>(0);
		}

		@Override
		public void onClick(View v) {
			if (v == titleLeft) {
				finish();
			}
		} 
	}

}
