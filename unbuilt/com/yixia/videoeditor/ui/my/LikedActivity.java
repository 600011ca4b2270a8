/*
 * Lists the videos the current user has liked, using a fragment added by hand into the activity's
 * root container with the intent extras as its arguments. Logged-in users get their liked channels
 * from the server. Logged-out users get a list kept on the device through UserInfoUpdater, which
 * the fragment also uses to decide whether anything was liked. Both the startup path and each
 * finished load can replace the list with an empty-state message and the no-likes image.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.home.BaseChannelListFragment;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.view.draggridview.DragGridDensityUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.UserInfoUpdater;

import java.util.List;

/**
 * 喜欢列表页
 */
public class LikedActivity extends BaseActivity {

	private LikedFragment likedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked);
		initTitleBar();
		// The intent's EXTRA_TITLE, when present, replaces the activity's own title.
		CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
		setTitle(title == null ? getTitle() : title);
		likedFragment = new LikedFragment();
		if (getIntent() != null && getIntent().getExtras() != null) {
			likedFragment.setArguments(getIntent().getExtras());
		}
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag "single_pane" lets the fragment be looked up again through the fragment manager.
        ft.add(R.id.root_container, likedFragment, "single_pane");
        ft.commit();
	}

    public static final class LikedFragment extends BaseChannelListFragment {

        /**
         * Created only on the network-available branch of onViewCreated, which is also the only
         * branch here that calls loadData, so loadChannels and onChannelsLoaded can use it for
         * logged-out users.
         */
        private UserInfoUpdater userPrefs;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				NetworkErrorHandler.showNetworkError();
			} else {
				if (userPrefs == null)
					userPrefs = new UserInfoUpdater();
				// A logged-out user with a stored like count of 0 skips loading entirely and sees
				// the empty state at once.
				if (VideoApplication.isLogin() || userPrefs.getLikedCount("") != 0L) {
					loadData();
				} else {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					emptyTextView.setCompoundDrawablePadding(DragGridDensityUtils.dipToPx(10));
					emptyTextView.setCompoundDrawables(null, drawable, null, null);
					emptyTextView.setText(R.string.not_liked);
				}
			}
            getSpinner().attach(getActivity(), 322);
        }

        @Override
        public void onResume() {
            super.onResume();
            getSpinner().resume(322);
        }

        @Override
        protected void onItemClick(POChannel base, int position) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("channel", base);
            startActivity(intent);
        }

        @Override
        protected List<POChannel> loadChannels(int offset, int count) throws Exception {
            List<POChannel> obj = null;
            if (VideoApplication.isLogin()) {
                // offset and count are unused; logged-in paging uses the inherited page field.
                obj = ChannelJsonParser.getLikedChannels(VideoApplication.getSuid(), this.page, "", false);
            } else {
                // The whole stored list comes back at once, and channelList is cleared before it
                // is returned when the list is non-empty. Each item is given selfmark 6 and one
                // more like, so a stored like_count of 3 becomes 4.
                obj = ChannelJsonParser.parseChannels(userPrefs.getLikedJson(""));
                if (obj != null && obj.size() > 0) {
                    this.channelList.clear();
                    for (int i = 0; i < obj.size(); i++) {
                        obj.get(i).selfmark = 6;
                        obj.get(i).like_count = obj.get(i).like_count + 1;
                    }
                }
            }
            return obj;
        }

        @Override
        protected void onChannelsLoaded(List<POChannel> channels, String method) {
            // Returns before the base class runs when the activity is gone or finishing, so no
            // views of a closing screen are touched.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            super.onChannelsLoaded(channels, method);
            // Empty state is shown if the loaded list is empty, or, when logged out, if the
            // stored like count is 0.
            if ((!VideoApplication.isLogin() && userPrefs.getLikedCount("") == 0L) || this.channelList.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                emptyTextView.setCompoundDrawablePadding(DragGridDensityUtils.dipToPx(10));
                emptyTextView.setCompoundDrawables(null, drawable, null, null);
                emptyTextView.setText(R.string.not_liked);
            }
        }
    }
}
