/*
 * Lets the user pick a person to mention with "@". It does this through a fragment that merges
 * three sources: names saved in the local database, paged follow lists from UserAPI.getUserFollow,
 * and paged follow lists from SnsAPI.findWeiboFriend. With no filter text the entries appear in
 * three expandable groups; while text is typed they appear as a flat filtered list. Picking an
 * entry puts " @name " into the "at" extra of the result intent, saves the name with a fresh
 * timestamp, hides the keyboard and finishes. The three lists, the titles in mGroups and the
 * branches in onChildClick and the adapter must all keep the same group order.
 */
package com.yixia.vine.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.api.SnsAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.POUserAt;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentFilterSearch;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AtActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentChooseFriends();
    }

    /**
     * Looks the row up by nickname. If one exists, only its datetime is set to now and saved, and
     * the other fields of the argument are ignored; otherwise the argument itself is inserted.
     * Exceptions are logged and swallowed, and -1 is returned on every path, so callers cannot
     * tell what happened.
     */
    public static int createOrUpdatePOUserAt(POUserAt mPOUserAt) {
        try {
            DbHelper<POUserAt> mDbHelper = new DbHelper<POUserAt>();
            POUserAt table = mDbHelper.query(POUserAt.class, "nickname", mPOUserAt.nickname);
            if (table != null) {
                table.datetime = System.currentTimeMillis();
                mDbHelper.update(table);
            } else {
                mDbHelper.create(mPOUserAt);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return -1;
    }

    @Override
    public void finish() {
        // Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag before the activity closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        super.finish();
    }

    /**
     * Fragment that shows the mention candidates and returns the chosen one through the host
     * activity's result.
     */
    public static final class FragmentChooseFriends extends FragmentFilterSearch<POUserAt> implements
            AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener {
        private DataAdapter mDataAdapter;
        private ExpandableListView mExpandableListView;

        /**
         * Group 0 is replaced wholesale by loadData with database rows; loadData appends to the
         * other two lists.
         */
        private List<POUserAt> mRecentTopic = new ArrayList<POUserAt>();
        private List<POUserAt> mWeiboFollows = new ArrayList<POUserAt>();
        private List<POUserAt> mYixiaFollows = new ArrayList<POUserAt>();
        /**
         * Group titles, whose index is the group position used by the adapter and by onChildClick.
         */
        private ArrayList<String> mGroups = new ArrayList<String>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_choose_friends, container, false);
        }

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);

            mExpandableListView = (ExpandableListView) v.findViewById(R.id.expandable_list_view);
            // mListView comes from the base class and shows filtered results; the expandable view
            // shows the grouped lists.
            mListView.setOnItemClickListener(this);
            mExpandableListView.setOnChildClickListener(this);
            titleText.setText(R.string.record_publish_at);
            // The order of these adds fixes groups 0, 1 and 2, and onComplate expands exactly
            // these three.
            mGroups.add(getString(R.string.lable_recent_topic));
            mGroups.add(getString(R.string.lable_yixia_contact));
            mGroups.add(getString(R.string.lable_weibo_contact));
            v.findViewById(R.id.cancel_button).setOnClickListener(this);

            // The adapter must exist before refresh, because onComplate calls notifyDataSetChanged
            // on it.
            mDataAdapter = new DataAdapter();
            mExpandableListView.setAdapter(mDataAdapter);
            refresh();
        }

        @Override
        public List<POUserAt> filter(List<POUserAt> values, CharSequence prefixString) {
            int count = values.size();
            ArrayList<POUserAt> newValues = new ArrayList<POUserAt>(count);
            String prefix = prefixString == null ? "" : prefixString.toString();

            for (int i = 0; i < count; i++) {
                POUserAt user = values.get(i);
                if (IsUtils.find(user.nickname, prefix)) {
                    newValues.add(user);
                }
            }
            // When nothing matches, one synthetic entry is built from the typed text so it can
            // still be chosen. For example, "bob" gives "@bob", and "@bob" gives "@@bob", which
            // collapses to "@bob".
            if (newValues.isEmpty()) {
                POUserAt user = new POUserAt();
                user.nickname = "@" + prefixString;
                // Also covers " @x": "@" plus " @x" is "@ @x", which becomes "@x".
                user.nickname = user.nickname.replace("@@", "@")
                        .replace("@ @", "@");
                newValues.add(user);
            }
            return newValues;
        }

        @Override
        protected void onComplate(List<POUserAt> mTempValues, String errorMsg) {
            // After loading, the grouped view is shown with all three groups expanded and the
            // adapter is refreshed so the new list contents appear.
            super.onComplate(mTempValues, errorMsg);
            mListView.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mExpandableListView.expandGroup(0);
            mExpandableListView.expandGroup(1);
            mExpandableListView.expandGroup(2);
            mDataAdapter.notifyDataSetChanged();
        }

        @Override
        protected void filterComplate() {
            // An empty filter string brings the grouped view back; any other text shows the flat
            // filtered list instead.
            String fs = getFilterString();
            if (StringUtils.isEmpty(fs)) {
                mExpandableListView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mExpandableListView.setVisibility(View.GONE);
            }
        }

        @Override
        protected List<POUserAt> loadData() {
            // Replaces the recent list with every saved row, in whatever order the database query
            // returns.
            mRecentTopic = new DbHelper<POUserAt>().queryForAll(POUserAt.class);
            {
                // Pages start at 0 and hold 50 entries. The loop stops at a null result, a non-200
                // status, or a null or empty page. If the API returns 50, 50, 20 and then an empty
                // page, four calls are made and 120 entries are added.
                int index = 0, size = 50;
                DataResult<POUser> dr = null;
                while ((dr = UserAPI.getUserFollow(mToken, mSuid, index++, size)) != null) {
                    if (dr.status == 200 && dr.result != null && dr.result.size() > 0) {
                        for (POUser user : dr.result) {
                            mYixiaFollows.add(new POUserAt(user));
                        }
                        continue;
                    }
                    break;
                }
            }

            {
                int index = 0, size = 50;
                DataResult<POUser> dr = null;
                // Same paging as above for the second follow source; the first argument 3 is
                // passed through unchanged.
                while ((dr = SnsAPI.findWeiboFriend(3, mToken, index++, size)) != null) {
                    if (dr.status == 200 && dr.result != null && dr.result.size() > 0) {
                        for (POUser user : dr.result) {
                            mWeiboFollows.add(new POUserAt(user));
                        }
                        continue;
                    }
                    break;
                }
            }

            // The combined list, in group order, is what the base class filters and the flat list
            // displays.
            ArrayList<POUserAt> result = new ArrayList<POUserAt>(mRecentTopic);
            result.addAll(mYixiaFollows);
            result.addAll(mWeiboFollows);

            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_choose_friends_child,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem indexes the filtered results, not the combined list.
            POUserAt user = getItem(position);
            holder.nickname.setText(user.nickname);
            if (StringUtils.isEmpty(user.icon)) {
                holder.icon.setImageResource(R.drawable.head_small);
            } else {
                mImageFetcher.loadImage(user.icon, holder.icon, R.drawable.head_small);
            }
            // INVISIBLE keeps the badge's space here, while the grouped rows use GONE.
            holder.icon_sina_v.setVisibility(user.v ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Maps the group position to its list; any group other than 0 or 1 falls through to
            // the third list.
            if (groupPosition == 0) {
                chooseResult(mRecentTopic.get(childPosition));
            } else if (groupPosition == 1) {
                chooseResult(mYixiaFollows.get(childPosition));
            } else {
                chooseResult(mWeiboFollows.get(childPosition));
            }

            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the filtered list; this may be the synthetic entry that filter
            // creates when nothing matches.
            chooseResult(getItem(position));
        }

        /**
         * The passed object, which may be an element of one of the lists, is changed in place and
         * then saved.
         */
        private void chooseResult(POUserAt user) {

            user.datetime = System.currentTimeMillis();
            Bundle extras = new Bundle();
            // The name is wrapped in spaces and doubled signs are collapsed. For example, "bob"
            // becomes " @bob ", and "@bob" becomes " @@bob ", which collapses to " @bob ".
            String nickname = (" @" + user.nickname + " ").replace("@@", "@").replace("@ @", "@");
            extras.putString("at", nickname);
            Logger.e("[AcActivity]", "chooseResult nickname:" + nickname);
            // The stored name loses one leading "@", so "@bob" is saved as "bob". A lone "@" is
            // kept because it is only one character long.
            if (user.nickname.startsWith("@") && user.nickname.length() > 1) {
                user.nickname = user.nickname.substring(1);
            }

            user.datetime = System.currentTimeMillis();
            AtActivity.createOrUpdatePOUserAt(user);
            // The result is set only while the fragment is attached. The extras are added to the
            // launching intent, which is returned as the result.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(extras));
            }
            DeviceUtils.hideSoftInput(getActivity(), mSearchView);
            finish();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel finishes without setting a result here.
                case R.id.cancel_button:
                    finish();
                    break;
                default:
                    break;
            }
        }

        /**
         * Adapter for the grouped view; it reads the fragment's lists directly rather than keeping
         * copies.
         */
        private class DataAdapter extends BaseExpandableListAdapter {

            private LayoutInflater mInflater;

            public DataAdapter() {
                mInflater = LayoutInflater.from(getActivity());
            }

            @Override
            public int getGroupCount() {
                return mGroups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Must follow the same group-to-list mapping as getChild and onChildClick.
                return groupPosition == 0 ? mRecentTopic.size() : (groupPosition == 1 ? mYixiaFollows.size()
                        : mWeiboFollows.size());
            }

            @Override
            public String getGroup(int groupPosition) {
                return mGroups.get(groupPosition);
            }

            @Override
            public POUserAt getChild(int groupPosition, int childPosition) {
                return groupPosition == 0 ? mRecentTopic.get(childPosition) : (groupPosition == 1 ? mYixiaFollows
                        .get(childPosition) : mWeiboFollows.get(childPosition));
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Every id is 0 and hasStableIds reports false, so the view cannot use ids to
                // track rows.
                return 0;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                // Group rows reuse convertView but look up the title view on each bind.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_choose_friends_group, null);
                }
                ((TextView) convertView.findViewById(R.id.name)).setText(getGroup(groupPosition));
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                    ViewGroup parent) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_choose_friends_child, null);
                }

                POUserAt user = getChild(groupPosition, childPosition);
                ((TextView) convertView.findViewById(R.id.nickname)).setText(user.nickname);
                ImageView friend_picture = (ImageView) convertView.findViewById(R.id.icon);
                // Falls back to the default head when there is no icon or no image fetcher.
                if (!StringUtils.isEmpty(user.icon) && mImageFetcher != null) {
                    mImageFetcher.loadImage(user.icon, friend_picture, R.drawable.head_small);
                } else {
                    friend_picture.setImageResource(R.drawable.head_small);
                }
                convertView.findViewById(R.id.icon_sina_v)
                        .setVisibility(user.v ? View.VISIBLE : View.GONE);
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        }

        /**
         * Caches the three child-view lookups for the flat list's rows.
         */
        public static class ViewHolder {
            public ImageView icon_sina_v;
            public ImageView icon;
            public TextView nickname;

            public ViewHolder(View convertView) {
                icon_sina_v = (ImageView) convertView.findViewById(R.id.icon_sina_v);
                icon = (ImageView) convertView.findViewById(R.id.icon);
                nickname = (TextView) convertView.findViewById(R.id.nickname);
            }
        }
    }
}
