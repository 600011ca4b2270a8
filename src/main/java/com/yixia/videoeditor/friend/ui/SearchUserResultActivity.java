/*
 * Shows the users found for a search query as a paged list, in an activity that hides the soft
 * keyboard when it closes and hosts one list fragment. The fragment reads the query from its
 * "query" argument, loads pages through ChannelApi2.searchUsers, and binds each user into a row
 * with an avatar, a verified badge, a nickname, a summary and a relation button. Tapping the
 * avatar or the row opens MyPage for that user once the network check passes. Tapping the relation
 * button runs handleFollowClick, then checkLoginAndFollow, then requestFollowRelation; the
 * server's reply is written back into the shared POUser and the same button is restyled.
 */
package com.yixia.videoeditor.friend.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.api.result.ApiResult;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResultActivity extends SingleFragmentActivity {
    @Override
    public void finish() {
        // Hides the keyboard before super.finish() so it does not stay open over the screen the
        // user returns to.
        DeviceUtils.hideSoftInput(this);
        super.finish();
    }

    /**
     * Each call builds a new SearchUserResultFragment with its list state reset.
     */
    @Override
    protected Fragment finishWithSlide() {
        return new SearchUserResultFragment();
    }

    public static final class SearchUserResultFragment extends BaseListFragment2<POUser> implements OnClickListener, FollowResultListener, AdapterView.OnItemClickListener {

        /**
         * Starts empty and is replaced in onViewCreated. It feeds both the search request and the
         * click tracking in getView.
         */
        private String searchQuery = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_friend_search_userresult, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            titleView.setText(R.string.lable_user_title);
            // getArguments() must be non-null here and hold the search text under "query".
            // refreshData() below runs after this, so the first load already has the query.
            searchQuery = getArguments().getString("query");
            listView.setOnItemClickListener(this);
            // The same page id 26 is used for the page event here and for the page state in
            // onResume.
            getPageTracker().onPageEvent(getActivity(), 26);
            refreshData();
        }

        @Override
        public void onResume() {
            super.onResume();
            getPageTracker().onPageState(26);
        }

        @Override
        public void onResult(int eventId, int flag, Object obj, String msg) {

        }

        @Override
        protected void onDataLoaded(List<POUser> items, String msg) {
            super.onDataLoaded(items, msg);
            // Only acts when the page brings at least one user; a null or empty page is left to
            // the base class.
            if (items != null && items.size() > 0) {
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // getItem(position) is used before the null checks further down, because user.desc is
            // read when the summary is built.
            final POUser user = getItem(position);
            // convertView is inflated only the first time and then reused. Every child view is
            // therefore rebound on each call, including its click listeners, so a recycled row
            // always acts on the user now in it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_fragment_friend_common, null);
            }

            SimpleDraweeView icon = ViewFinder.find(convertView, R.id.icon);
            ImageView talent = ViewFinder.find(convertView, R.id.icon_sina_v);
            TextView nickname = ViewFinder.find(convertView, R.id.tv_nickname);
            TextView status = ViewFinder.find(convertView, R.id.status);
            TextView summary = ViewFinder.find(convertView, R.id.tv_summary);



            // This is the default button look. For any non-null user, applyRelationStyle below
            // replaces it with the look for the current relation.
            status.setBackgroundResource(R.drawable.invitebutton_click_selector);
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
            status.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 5.0F), DensityUtils.dp2px(getActivity(), 10.0F),
                    DensityUtils.dp2px(getActivity(), 5.0F));
            status.setGravity(Gravity.CENTER);


            LinearLayout.LayoutParams nicknameLayout = (LinearLayout.LayoutParams) nickname.getLayoutParams();

            // The summary falls back in order: desc first, then signed_info, then a fixed
            // placeholder string. For example, an empty desc with signed_info "hi" shows "hi".
            String remark = StringUtils.isEmpty(user.desc) ? (StringUtils.isEmpty(user.signed_info) ? getString(R.string.user_info_desc_null) : user.signed_info) : user.desc;
            summary.setText(remark);

            // An empty or missing icon URL uses the bundled head_72 drawable, so a recycled row
            // never keeps another user's avatar.
            if (user != null && StringUtils.isNotEmpty(user.icon)) {
                ImageLoader.display(icon, Uri.parse(user.icon));
            } else {
                ImageLoader.display(icon, ImageLoader.getResourceUri(R.drawable.head_72));
            }

            icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A user without a suid cannot open a profile, so the tap does nothing in that
                    // case.
                    if (user != null && StringUtils.isNotEmpty(user.suid)) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            NetworkErrorHandler.showNetworkError();
                        } else {
                            // MyPage gets the suid and nickname as extras. The click is reported
                            // to ActionTracker with the current searchQuery and source "3" only
                            // after startActivity has been called.
                            Intent intent = new Intent(getActivity(), MyPage.class);
                            intent.putExtra("suid", user.suid);
                            intent.putExtra("nick", user.nickname);
                            startActivity(intent);
                            // 统计搜索结果点击
                            ActionTracker.getInstance().reportUserClick(user.suid, searchQuery, "3");
                        }
                    }
                }
            });


            // 设置演员认证
            if (user != null) {
                // talent_v and sinaV are handed to VerifiedBadgeUtils, which decides which badge
                // the talent ImageView shows.
                VerifiedBadgeUtils.setVerifiedIcon(talent, user.talent_v, user.sinaV);
            }

            if (user != null && StringUtils.isNotEmpty(user.nickname)) {
                nickname.setText(user.nickname);
            }

            if(user!=null){
                // The button's first look comes from the relation delivered with the search
                // result. When no one is logged in, applyRelationStyle overrides it with the local
                // follow cache.
                applyRelationStyle(getActivity(), status, user.relation, user.suid);
                if(status!=null){
                    status.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // status and user are captured by this listener, so the async reply
                            // later restyles the same TextView.
                            handleFollowClick(status, getActivity(), user);
                        }
                    });
                }
            }
            return convertView;
        }


        /**
         * Maps a relation code to the button's text, colors, background and icon. When no one is
         * logged in, the passed code is first replaced by 1 if UserManager's local cache follows
         * relationsuid, or 0 if it does not. Codes 0, 2, 5 and 7 show the follow label. Code 3
         * shows the mutual label with the relation_each icon. Codes 1 and 6 show the followed
         * label with no icon. Code 4 hides the button. Any other code keeps the button visible
         * with its earlier look.
         */
        private void applyRelationStyle(Context context, TextView textView, int relation, String relationsuid) {
            if (!VideoApplication.isLoggedIn()) {//和用户登录相关
                //根据本地关注缓存 设置 relation  0 未关注 1已关注
                boolean isfollowing = UserManager.getInstance().isFollowing(relationsuid);
                if (isfollowing) {
                    relation = 1;
                } else {
                    relation = 0;
                }
            }
            // The null checks let the async reply call this safely after getActivity() has
            // returned null.
            if (textView != null && context != null) {
                textView.setVisibility(View.VISIBLE);
                switch (relation) {
                    case 0:
                    case 2:
                    case 5:
                    case 7:
                        // Colors come from VideoApplication.loadPackageInfo() resources, not from
                        // the passed context, so only the padding depends on context.
                        textView.setTextColor(VideoApplication.loadPackageInfo().getResources().getColor(R.color.title_black_color));
                        textView.setText(R.string.relation_follow);
                        textView.setBackgroundResource(R.drawable.relation_none_shape);
                        textView.setTextSize(13);
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
                        textView.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 3.0F), DensityUtils.dp2px(context, 10.0F),
                                DensityUtils.dp2px(context, 3.0F));
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case 3:
                        textView.setText(R.string.relation_followed);
                        textView.setBackgroundResource(R.drawable.relation_followed_shape);
                        textView.setTextColor(VideoApplication.loadPackageInfo().getResources().getColor(R.color.white));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_each, 0, 0, 0);
                        textView.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 3.0F), DensityUtils.dp2px(context, 10.0F),
                                DensityUtils.dp2px(context, 3.0F));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(13);
                        break;
                    case 1:
                    case 6:
                        textView.setText(R.string.relation_have_followed);
                        textView.setTextColor(VideoApplication.loadPackageInfo().getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.relation_followed_shape);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        textView.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 3.0F), DensityUtils.dp2px(context, 10.0F),
                                DensityUtils.dp2px(context, 3.0F));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(13);
                        break;
                    case 4:
                        textView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        /**
         * Chooses between unfollow and follow from user.relation. When no one is logged in,
         * user.relation is first overwritten from the local cache as 1 or 0, so only those two
         * paths are possible. Codes 1 and 3 ask for confirmation and then unfollow with code 1.
         * Codes 2 and 5 pass themselves on. Every other code, such as 0, 6 or 7, passes 0, so a
         * code 7 user ends up in the plain followUser call, not the "recommend" one.
         */
        private void handleFollowClick(TextView textView, Context context, final POUser user) {
            // The follow count is read before the login check. Each follow branch compares it
            // against 2000 and shows the failure dialog instead of sending a request.
            long followNum = VideoApplication.getUser().event_cnt_follow;//登录用户关注数
            if(!VideoApplication.isLoggedIn()){
                boolean isFollowing = UserManager.getInstance().isFollowing(user.suid);//根据本地关注缓存判定关注与否
                user.relation = isFollowing ? 1 : 0;
            }

            if (user.relation == 1
                    || user.relation == 3) {
                if (context != null) {
                    // The dialog is built only when a context is present. The unfollow runs only
                    // after the right-hand confirm button is pressed.
                    new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.hint)
                            .setMessage(R.string.relation_follow_cancel_confirm)
                            .setLeftButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkLoginAndFollow(textView, 1, user.suid, context, user);
                                }
                            }).create().show();
                }
            } else if (user.relation == 2) {
                // For example, a logged-in user with event_cnt_follow 2000 gets the attention_fail
                // dialog, while one with 1999 goes on to checkLoginAndFollow.
                if (followNum >= 2000L) {//登录用户关注数是否超出限制了
                    new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    checkLoginAndFollow(textView, 2, user.suid, context, user);
                }
            } else if (user.relation == 3) {
                if (followNum >= 2000L) {
                    new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    checkLoginAndFollow(textView, 3, user.suid, context, user);
                }
            } else if (user.relation == 5) {
                if (followNum >= 2000L) {
                    new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    checkLoginAndFollow(textView, 5, user.suid, context, user);
                }
            } else {
                if (followNum >= 2000L) {

                    new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.attention_fail_title)
                            .setMessage(R.string.attention_fail_text)
                            .setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    checkLoginAndFollow(textView, 0, user.suid, context, user);
                }
            }
        }

        /**
         * A null context drops the action silently. Unfollow codes 1 and 3 are sent at once. A
         * follow is sent only when UserManager's local follow list is null or holds fewer than 10
         * users; with 10 or more, a dialog offers to log in instead.
         */
        private void checkLoginAndFollow(TextView textView, int relation, String suid, Context context, final POUser user) {
            if (context != null) {
                if (relation == 1
                        || relation == 3) {
                    requestFollowRelation(relation, suid, context, user, textView);
                } else {
                    // This local-list limit is checked for every follow, whatever the login state,
                    // because nothing here looks at VideoApplication.isLoggedIn().
                    List<POUser> localFollows = UserManager.getInstance().getFollowList();
                    if (localFollows == null || localFollows.size() < 10) {
                        requestFollowRelation(relation, suid, context, user, textView);
                    } else {
                        new CommonDialog.AlertDialogBuilder(context).setTitle(R.string.hint)
                                .setMessage(R.string.relation_follow_nologin_tips)
                                .setLeftButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setRightButton(R.string.follow_login_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // LoginGuard receives the fixed request code -10101. No
                                        // follow is sent from this path.
                                        LoginGuard.startLogin(context, -10101);
                                    }
                                }).create().show();
                    }
                }
            }
        }


        /**
         * Runs the follow or unfollow call off the main thread and applies the reply on it. Both
         * calls use the current VideoApplication token.
         */
        private void requestFollowRelation(final int relationType, final String suid, final Context context, final POUser user, final TextView textView) {
            new AsyncTask<Void, Void, ApiResult>() {

                @Override
                protected ApiResult doInBackground(Void... params) {
                    return runInBackground(params);
                }

                protected ApiResult runInBackground(Void... params) {
                    ApiResult result = null;
                    // Codes 1 and 3 unfollow. Codes 0, 2 and 5 follow. Code 7 follows with the
                    // "recommend" source. Any other code makes no request, and the null result is
                    // ignored in onRelationResult.
                    switch (relationType) {
                        case 1:
                        case 3:
                            result = ChannelApi.unfollowUser(suid, VideoApplication.getToken(), user);
                            break;
                        case 0:
                        case 2:
                        case 5:
                            result = ChannelApi.followUser(suid, VideoApplication.getToken(), user);
                            break;
                        case 7:
                            result = ChannelApi.followUser(suid, VideoApplication.getToken(), "recommend", user);
                            break;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(ApiResult apiResult) {
                    // The reply is handled in a separate method, which also calls the base
                    // onPostExecute first.
                    onRelationResult(apiResult);
                }

                protected void onRelationResult(ApiResult apiResult) {
                    super.onPostExecute(apiResult);
                    if (apiResult != null) {
                        // Only a 200 status updates the model. The server's relation is stored in
                        // user.relation, so the next getView and the next tap see it. Any other
                        // status only shows the server message as a toast.
                        if (apiResult.status == 200) {
                            user.relation = apiResult.relation;
                            // getActivity() is passed rather than the captured context. If the
                            // fragment is detached by the time the reply arrives, it is null and
                            // applyRelationStyle skips the restyle, but user.relation is still
                            // updated.
                            applyRelationStyle(getActivity(), textView, user.relation, user.suid);
                        } else {
                            ToastUtils.show(apiResult.msg);
                        }
                    }
                }
            }.execute();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the same profile page as the avatar tap, with the same suid and network
            // checks, but it does not report a click to ActionTracker.
            POUser user = getItem(position);
            if (user != null && StringUtils.isNotEmpty(user.suid)) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    NetworkErrorHandler.showNetworkError();
                } else {
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("nick", user.nickname);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the titleLeft id is handled, which navigates back through goBack(). Other views
            // with this fragment as their listener do nothing.
            switch (v.getId()) {
                case R.id.titleLeft:
                    goBack();
                    break;
            }

        }

        @Override
        protected List<POUser> loadData(int page, int limit) throws Exception {

            // The query is encoded with StringUtils.encode before it is sent. Paging uses the base
            // class's currentPage and pageSize fields.
            DataResult<POUser> dataResult = ChannelApi2.searchUsers(StringUtils.encode(searchQuery), VideoApplication.getToken(), currentPage, pageSize);

            // A null DataResult becomes an empty list, so the base class sees no items rather than
            // an exception.
            return dataResult == null ? new ArrayList<POUser>() : dataResult.result;
        }

    }
}
