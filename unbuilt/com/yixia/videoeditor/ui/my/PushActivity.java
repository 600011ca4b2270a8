/*
 * Shows the push-notification history in a refreshable list hosted by a single-fragment activity.
 * loadPage ignores the page index and size and returns the whole list from PushApi.getPushList.
 * Read state is kept as a preference string of comma-terminated ids under "push_list_today_ids".
 * getView shows the new-item marker for any id not found in that string, and onItemClick appends
 * the clicked id, stores the click time and opens the item's action.
 */
package com.yixia.videoeditor.ui.my;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.PushApi;
import com.yixia.videoeditor.po.POPush;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.view.draggridview.DragGridDensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;

import java.util.List;

public class PushActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return newInstance();
    }

    /**
     * The fragment gets an empty arguments bundle.
     */
    public static PushListFragment newInstance() {
        PushListFragment pushListFragment = new PushListFragment();
        Bundle args = new Bundle();
        pushListFragment.setArguments(args);
        return pushListFragment;
    }

    public static class PushListFragment extends BaseListFragment3<POPush.ResultBean.PushListBean> implements View.OnClickListener {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_push, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The base class runs first, before retryButton, emptyText and titleText are used
            // below.
            super.onViewCreated(view, savedInstanceState);
            retryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    retry();
                }
            });
            // The empty-state text is centered, drawn with the no-push image 10 dp above it, and
            // refreshes the list when clicked.
            if (emptyText != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                Drawable drawable = getResources().getDrawable(R.drawable.no_push);
                emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                emptyText.setCompoundDrawablePadding(DragGridDensityUtils.dipToPx(10));
                emptyText.setText(R.string.no_push_tip);
                emptyText.setTextColor(getActivity().getResources().getColor(R.color.color_919191));
                emptyText.setLayoutParams(params);
                emptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refresh();
                    }
                });
            }
            titleText.setText(R.string.push_title);
            // The first load starts here rather than in onResume, so it runs once per view
            // creation.
            refresh();
            // Attaches under page id 330; onResume resumes the same id.
            getPageHelper().attach(getActivity(), 330);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPageHelper().resumeAttached(330);
        }

        @Override
        protected List<POPush.ResultBean.PushListBean> loadPage(int pageIndex, int pageSize) throws Exception {
            // The whole list comes back from one call, whatever page is asked for.
            return PushApi.getPushList();
        }

        @Override
        protected boolean isRefreshable() {
            return true;
        }

        @Override
        protected void onDataLoaded(List<POPush.ResultBean.PushListBean> result, String nextPageToken) {
            super.onDataLoaded(result, nextPageToken);
            if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                return;
            loadingView.setVisibility(View.GONE);

            // The list shows only for a non-empty result with no next-page token. For example
            // three items with a null token show the list, while null, an empty list or any token
            // shows the empty text.
            if (result != null && result.size() != 0 && !StringUtils.isNotEmpty(nextPageToken)) {
                contentLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.icon:
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        NetworkErrorHandler.showNoNetwork();
                        return;
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            POPush.ResultBean.PushListBean push = getItem(position);
            PushItemHolder holder;
            // A new row inflates the layout and caches its views in the tag; a recycled row reads
            // them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_push, null);
                holder = new PushItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PushItemHolder) convertView.getTag();
            }

            if (push != null) {
                // Every row shows the same bundled icon.
                ImageLoader.display(holder.icon, Uri.parse("res:///2130837746"));
                holder.summaryText.setText(push.content);
                // push_time is in seconds; the long literal makes the product a long, so
                // 1,600,000,000 becomes 1,600,000,000,000 ms with no int overflow.
                holder.updateTimeText.setText(TimeUtils.formatTime(push.push_time * 1000L, getActivity()));

                // A row is marked new when the stored id string is empty or does not contain this
                // id, tested as a substring of the comma-joined string.
                if (StringUtils.isNotEmpty(PrefsStore.getString("push_list_today_ids", ""))) {
                    if (PrefsStore.getString("push_list_today_ids", "").contains(push.id)) {
                        holder.newTipIcon.setVisibility(View.GONE);
                    } else {
                        holder.newTipIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.newTipIcon.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        @Override
        protected void onItemClick(AdapterView parent, View view, int position, long id) {
            POPush.ResultBean.PushListBean push = getItem(position);
            // Items without an id are ignored. Otherwise the id and a trailing comma are appended
            // once, so "a1," becomes "a1,b2," after clicking b2.
            if (push != null && !StringUtils.isEmpty(push.id)) {
                if (StringUtils.isNotEmpty(PrefsStore.getString("push_list_today_ids", ""))) {
                    if (!PrefsStore.getString("push_list_today_ids", "").contains(push.id)) {
                        PrefsStore.putString("push_list_today_ids", PrefsStore.getString("push_list_today_ids", "") + push.id + ",");
                    }
                } else {
                    PrefsStore.putString("push_list_today_ids", push.id + ",");
                }
                //更新查看推送的时间，点进去的时候就标记为已读
                PrefsStore.putLong("push_list_today_time", System.currentTimeMillis());
                // The id and time are saved before this check, so an item counts as read even
                // offline, when its action is not opened.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    NetworkErrorHandler.showNoNetwork();
                } else {
                    // finishClick runs only after the item's action and data have been handed to
                    // openAction.
                    PreferenceUtils.openAction(getActivity(), push.action, push.data);
                    finishClick();
                }
            }
        }

        public class PushItemHolder {
            public SimpleDraweeView icon;
            public ImageView verifiedIcon;
            public ImageView newTipIcon;
            public TextView nicknameText;
            public TextView summaryText;
            public TextView updateTimeText;
            public ImageView arrowRight;

            /**
             * Looks up every row view once; getView fills only the icon, summary, time and
             * new-marker views.
             */
            public PushItemHolder(View view) {
                icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                verifiedIcon = (ImageView) view.findViewById(R.id.sina_v);
                newTipIcon = (ImageView) view.findViewById(R.id.new_push_tips);
                nicknameText = (TextView) view.findViewById(R.id.nickname);
                summaryText = (TextView) view.findViewById(R.id.summary);
                updateTimeText = (TextView) view.findViewById(R.id.updatetime);
                arrowRight = (ImageView) view.findViewById(R.id.arrow_right);
            }
        }
    }
}
