/*
 * Shows a paged list of the users that an account follows (position 0) or that follow it (position
 * 1), as the only fragment of a host activity. createFragment copies the launching intent's suid,
 * position, title and fromFragmentMy extras into the fragment's arguments through newInstance.
 * onViewCreated reads them back, sets up the empty-state label and starts the first refresh, which
 * leads the base list to call loadData, while getView binds each row. When the fans list belongs
 * to the logged-in user, tapping a row offers to remove that fan: a background request runs, then
 * the row is dropped locally.
 */
package com.yixia.videoeditor.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelJsonParser;
import com.yixia.videoeditor.api.model.FollowResult;
import com.yixia.videoeditor.cache.FollowCache;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.common.RelationUtils;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment3;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.draggridview.DragGridDensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.List;

public class FollowFansActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // When an intent exists, its extras are read directly. Without one, the fragment gets an
        // empty suid and position -1, which matches no case in loadData's switch, so no request is
        // made.
        Intent intent = getIntent();
        if(intent != null){
            return newInstance(intent.getExtras().getString("suid"), intent.getExtras().getInt("position"),
                    intent.getExtras().getString("title"),intent.getExtras().getBoolean("fromFragmentMy"));
        }
        return newInstance("", -1, "",false);
    }

    /**
     * These argument keys must match the ones read back in onViewCreated; fromMyPage travels under
     * the key "fromFragmentMy".
     */
    public static FollowFansFragment newInstance(String suid, int position, String title,boolean fromMyPage){
        FollowFansFragment fragment = new FollowFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("suid", suid);
        bundle.putInt("position", position);
        bundle.putString("title", title);
        bundle.putBoolean("fromFragmentMy",fromMyPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class FollowFansFragment extends BaseListFragment3<POUser> implements View.OnClickListener,BaseFragmentCallback{

        /**
         * Account whose follows or fans are listed; compared with the logged-in user's suid to
         * tell the user's own fans list apart.
         */
        private String suid;
        /**
         * Tab selector: 0 lists follows, 1 lists fans. Any other value is treated like fans for
         * the empty text and statistics, but loads nothing.
         */
        private int position;
        private String title;
        private ConfirmDialog confirmDialog;
        private Dialog loadingDialog;
        /**
         * Last parsed response. It is overwritten by each fetch and read right after it in
         * loadData.
         */
        private FollowResult followResult;
        private boolean fromMyPage;
        /**
         * Kept so updateEmptyState can restore the same message after every load.
         */
        private String emptyText;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.common_listview_title, null);
            return contentView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Arguments are read here, before the refresh call below, so loadData already sees
            // suid, position and fromMyPage.
            suid = getArguments().getString("suid");
            position = getArguments().getInt("position");
            title = getArguments().getString("title");
            fromMyPage = getArguments().getBoolean("fromFragmentMy");
            titleView.setText(title);
            leftView.setOnClickListener(this);
            if (emptyView != null) {
                // Follows tab: the empty label is centered, with an icon above the text and 10dp
                // of padding between them.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    emptyText = getResources().getString(R.string.unlogin_nofollow_people);
                    Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
                    emptyView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
                    emptyView.setCompoundDrawablePadding(DragGridDensityUtils.dpToPx(10));
                    emptyView.setText(emptyText);
                    emptyView.setTextColor(getActivity().getResources().getColor(R.color.color_919191));
                    emptyView.setLayoutParams(params);
                }else{
                    // Fans tab: the text depends on whether suid is the logged-in user's own id.
                    // The user's numeric suid is turned into a string by concatenating it with "".
                    if(StringUtils.isNotEmpty(suid) && suid.equals("" + VideoApplication.getUser().suid)) {
                        emptyText = getResources().getString(R.string.no_fans_myself) ;
                    }else{
                        emptyText = getResources().getString(R.string.no_fans_other_people);
                    }
                    emptyView.setText(emptyText);
                }

                // The empty label doubles as a retry button: it hides itself, shows the loading
                // view and reloads.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        refresh();
                    }
                });
            }
            refresh();
            // The statistics page id depends on the tab: 20 for follows, 320 for any other
            // position. onResume uses the same mapping, so start and resume report one page.
            getStatistics().onPageStart(getActivity(),position==0 ? 20:320);
        }

        @Override
        public void onResume() {
            super.onResume();
            getStatistics().onPageResume(position==0 ? 20:320);
        }

        @Override
        protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position parameter shadows the field, so this.position is the tab. On the user's
            // own fans list a tap opens the delete menu; anywhere else it opens MyPage with the
            // user's nickname and suid.
            if(this.position == 1 && StringUtils.isNotEmpty(suid) && suid.equals("" + VideoApplication.getUser().suid)) {
                showDeleteDialog(position);
            }else {
                POUser user = getItem(position);
                if (user != null) {
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("nick", user.nickname);
                    intent.putExtra("suid", getItem(position).suid);
                    startActivity(intent);
                }
            }
        }

        /**
         * Follows tab: a logged-in user fetches follows only when suid is not empty. A logged-out
         * user coming from the "my" page gets the cached list, with fromCache set and the network
         * skipped. Any other logged-out case fetches follows with the current token.
         */
        @Override
        protected List<POUser> loadData(int page, int pageSize) throws Exception {
            List<POUser> dataList = null;
            switch (position) {
                case 0:
                    if(VideoApplication.isLoggedIn()){
                        if(StringUtils.isNotEmpty(suid)){
                            followResult = ChannelJsonParser.fetchFollows(VideoApplication.getToken(), suid, this.pageSize, this.page);
                        }
                    }else{
                        if(fromMyPage){
                            fromCache = true;
                            dataList = FollowCache.load();
                            break;
                        }
                        followResult = ChannelJsonParser.fetchFollows(VideoApplication.getToken(), suid, this.pageSize, this.page);
                    }
                    // If followResult is null here, control falls into case 1, so the follows tab
                    // then shows whatever fetchFans returns for the same suid and page.
                    if(followResult != null){
                        dataList = followResult.list;
                        break;
                    }
                    // no follow result: continues with the fans request
                case 1:
                    followResult = ChannelJsonParser.fetchFans(VideoApplication.getToken(), suid, this.pageSize, this.page);
                    if(followResult != null){
                        dataList = followResult.list;
                    }
                    break;
            }
            // Returns null when position matches no case, or when no request produced a result.
            return dataList;
        }

        /**
         * Rows follow the view-holder pattern. The avatar click listener is attached once, when
         * the row is inflated, but its position tag is reset on every bind, because a recycled row
         * may now show another user.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FanViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fans, null);
                holder = new FanViewHolder(convertView);
                holder.avatar.setOnClickListener(this);
                convertView.setTag(holder);
            }else{
                holder = (FanViewHolder) convertView.getTag();
            }
            holder.avatar.setTag(position);
            POUser user = getItem(position);
            if(user != null && holder != null){
                // The avatar image is loaded only when the user has a non-empty icon URL.
                if(StringUtils.isNotEmpty(user.icon) && holder.avatar != null) {
                    ImageLoader.display(holder.avatar, Uri.parse(user.icon));
                }
                ChannelViewBinder.bindBadges(holder.sinaVIcon, user.talent_v, user.sinaV);
                holder.nickname.setText(user.nickname);
                // This fragment is passed in as the BaseFragmentCallback; its onRefreshEvent
                // redraws the list.
                RelationUtils.bind(getActivity(), this, holder.status, user);
            }
            return convertView;
        }

        /**
         * Handles two kinds of click: the title's back button, and a row avatar whose list
         * position comes from the tag set in getView.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeft:
                    goBack();
                    break;
                case R.id.icon:
                    int position = (Integer) v.getTag();
                    POUser user = getItem(position);
                    if (user != null) {
                        Intent intent = new Intent(getActivity(), MyPage.class);
                        intent.putExtra("nick", user.nickname);
                        intent.putExtra("suid", getItem(position).suid);
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * Menu index 0 ("delete") leads to a second confirmation dialog; index 1 only dismisses
         * the menu.
         */
        private void showDeleteDialog(final int position) {
            CharSequence[] items = {getString(R.string.dialog_delete), getString(R.string.dialog_cancel)};

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        showRemoveConfirm(position);
                    } else if (which == 1) {
                        dialog.dismiss();
                    }
                }
            }).create();

            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }

        /**
         * The loading dialog is created on first use and then reused; removeFan's completion
         * dismisses it.
         */
        private void showLoadingDialog() {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(getActivity(), R.style.DialogLoading);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.show();
            }
            loadingDialog.show();
        }

        /**
         * On confirm, the loading dialog is shown before removeFan starts, so it exists when
         * onRemoved dismisses it.
         */
        private void showRemoveConfirm(final int pos) {
            confirmDialog = new ConfirmDialog.DialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage(R.string.remove_fans_message)
                    .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showLoadingDialog();
                            removeFan(pos);
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
            confirmDialog.show();
        }

        /**
         * The background step reads the entry at pos from dataList and calls removeFollower with
         * the user's token. The result is false when the entry has no suid or the server refuses.
         * On success the row at pos is removed locally and the list redrawn without a reload; on
         * failure the list stays as it was. Between the confirmation and the task's run, pos must
         * still point to the same user.
         */
        private void removeFan(final int pos) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    POUser removeUser = (POUser) dataList.get(pos);
                    boolean removed = false;
                    if (removeUser != null && StringUtils.isNotEmpty(removeUser.suid)) {
                        //失败返回false
                        removed = ChannelJsonParser.removeFollower(VideoApplication.getUser().token, removeUser.suid);
                    }
                    return removed;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    onRemoved(result);
                }

                protected void onRemoved(boolean isRemoved) {
                    loadingDialog.dismiss();
                    if (isRemoved) {
                        ToastUtils.show(R.string.remove_video_success);
                        dataList.remove(pos);
                        refreshList();
                    } else {
                        ToastUtils.show(R.string.remove_video_fails);
                    }
                }
            }.execute();
        }

        /**
         * After the base update, exactly one of the list or the empty label is visible and the
         * loading view is always hidden. The label text is reset each time to emptyText.
         */
        @Override
        protected void updateEmptyState() {
            super.updateEmptyState();
            if (dataList == null || dataList.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setText(emptyText);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onDataLoaded(List<POUser> result, String message) {
            super.onDataLoaded(result,message);
        }

        /**
         * Caches a row's child views so each inflated row does findViewById only once.
         */
        public class FanViewHolder{
            public ImageView sinaVIcon;
            public SimpleDraweeView avatar;
            public TextView nickname;
            public TextView summary;
            public TextView status;

            public FanViewHolder(View view) {
                sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
                avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
                nickname = (TextView) view.findViewById(R.id.nickname);
                summary = (TextView) view.findViewById(R.id.summary);
                status = (TextView) view.findViewById(R.id.status);
            }
        }

        @Override
        public void onRefreshEvent(int eventCode, int fromType, Object object, String message) {
            ((Integer) object).intValue();
            // Only event code 1 redraws the list; other codes are ignored.
            if (eventCode == 1) {
                refreshList();
            }
        }
    }


}
