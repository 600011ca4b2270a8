/*
 * Hosts one paged list fragment that shows either the accounts a user follows (position 0) or that
 * user's fans (position 1). The intent extras are copied into the fragment's arguments through
 * newInstance and read back in onViewCreated. Rows are drawn with a view holder, and a tap opens
 * the tapped user's page. When the list is the signed-in user's own fans, a tap instead offers
 * removal: a list dialog, then a confirm dialog, then a background call, and on success the row is
 * dropped locally. The empty-state text depends on the mode and on whose list it is.
 */
package com.yixia.videoeditor.my.ui;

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
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.api.result.FollowResult;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

public class FollowFansActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // A non-null intent is expected to carry extras. With no intent, position -1 makes
        // loadData fall to its default case, so the list loads as null.
        return intent != null ?
                newInstance(intent.getExtras().getString("suid"),intent.getExtras().getInt("position"),intent.getExtras().getString("title"),intent.getExtras().getBoolean("fromFragmentMy")) :
                newInstance("",-1,"",false);
    }

    public static class FansFragment extends BaseListFragment2<POUser> implements View.OnClickListener,FollowResultListener {
        private CommonDialog dialog;
        private Dialog loadingDialog;
        private String emptyHint ;
        private String userSuid;
        /**
         * 0 means follows and 1 means fans. Any value other than 0 also selects page-tracking id
         * 320 instead of 20.
         */
        private int position;
        private String title;
        /**
         * Holds the last API response across pages. In follow mode, when the user is signed in but
         * the suid is empty, it is not reassigned, so the page reuses the previous response, or
         * null on the first load.
         */
        private FollowResult followResult;
        private boolean fromMyFragment;
        /**
         * Caches the row's child views so that recycled rows skip the findViewById lookups.
         */
        public class FanViewHolder {

            public FanViewHolder(View view) {
                sinaVIcon = (ImageView)view.findViewById(R.id.icon_sina_v);
                avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
                nickname = (TextView) view.findViewById(R.id.nickname);
                summary = (TextView) view.findViewById(R.id.summary);
                statusText = (TextView) view.findViewById(R.id.status);
            }

            public TextView summary;
            public TextView nickname;
            public SimpleDraweeView avatar;
            public ImageView sinaVIcon;
            public TextView statusText;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_title, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // These arguments are always present when the fragment is built through newInstance.
            userSuid = getArguments().getString("suid");
            position =  getArguments().getInt("position");
            title =  getArguments().getString("title");
            //fromMyFragment是FollowFansActivity是否从MyFragment界面启动的。
            fromMyFragment = getArguments().getBoolean("fromFragmentMy");
            titleText.setText(title);
            titleLeft.setOnClickListener(this);
            if(emptyView != null){

                // In follow mode the empty view is centred, with the no-follows picture above the
                // hint text, 10dp apart.
                if(position == 0){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    this.emptyHint = FollowFansActivity.FansFragment.this.getResources().
                    getString(R.string.unlogin_nofollow_people);
                    Drawable emptyImage = FollowFansActivity.FansFragment.this.getResources().
                    getDrawable(R.drawable.no_follows);

                    emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyImage, null, null);
                    emptyView.setCompoundDrawablePadding(DensityUtils.dipToPx(10));
                    emptyView.setText(emptyHint);
                    emptyView.setTextColor(FollowFansActivity.FansFragment.this.getActivity().getResources().
                    getColor(R.color.color_919191));
                    emptyView.setLayoutParams(layoutParams);

                }else{
                    // The fans hint depends on whether the listed suid equals the signed-in user's
                    // suid. The number is turned into a string with "" + so the two can be
                    // compared.
                    this.emptyHint = (StringUtils.isNotEmpty(userSuid) && userSuid.equals("" + VideoApplication.getUser().suid)) ?
                    FollowFansActivity.FansFragment.this.getResources().getString(R.string.no_fans_myself) :
                    FollowFansActivity.FansFragment.this.getResources().getString(R.string.no_fans_other_people);

                    emptyView.setText(emptyHint);

                }
                // Tapping the empty view hides it, shows the loading view and reloads from the
                // first page.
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
            getPageTracker().onPageEvent(getActivity(),position == 0 ? 20 : 320);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPageTracker().onPageState(position == 0 ? 20 : 320);
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parameter position here is the row index, while this.position is the list mode.
            // Only on your own fans list does a tap lead to removal instead of opening the
            // profile.
            if(this.position == 1 && StringUtils.isNotEmpty(userSuid) && userSuid.equals("" + VideoApplication.getUser().suid)){
                deleteItem(position);
            } else {
                final POUser poUser = getItem(position);
                if (poUser != null) {
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("nick", poUser.nickname);
                    intent.putExtra("suid", getItem(position).suid);
                    startActivity(intent);
                }
            }
        }

        @Override
        protected List<POUser> loadData(int page, int size) throws Exception {
            List<POUser> list;
            switch (position) {
                case 0:
                    if (VideoApplication.isLoggedIn()) {
                        if (StringUtils.isNotEmpty(userSuid)) {
                            followResult = ChannelApi2.getFollowList(VideoApplication.getToken(), userSuid, currentPage, pageSize);
                        }
                    } else {
                        //用户没登录
                        if (fromMyFragment) {
                            // When signed out and opened from the My screen, the follows come from
                            // the locally stored list, and the break skips the network call below.
                            isLocalData = true;
                            list = UserManager.getInstance().getFollowList();
                            break;
                        }
                        followResult = ChannelApi2.getFollowList(VideoApplication.getToken(), userSuid, currentPage, pageSize);
                    }
                    // With no result, the follows list is left empty.
                    list = followResult != null ? followResult.result : null;
                    break;
                case 1:
                    followResult = ChannelApi2.getFansList(VideoApplication.getToken(), userSuid, currentPage, pageSize);
                    if (followResult != null) {
                        list = followResult.result;
                        break;
                    }
                default:
                    list = null;
                    break;
            }
            return list;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FanViewHolder viewHolder;
            // A new row inflates the layout, builds its holder and wires the avatar click once.
            // Recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fans, null);
                viewHolder = new FanViewHolder(convertView);

                viewHolder.avatar.setOnClickListener(this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FanViewHolder) convertView.getTag();
            }
            // The avatar's tag is reset on every bind, so onClick reads the row index currently
            // shown, not the one the row was created for.
            viewHolder.avatar.setTag(position);
            POUser user = getItem(position);
            if(user != null && viewHolder != null){
                if (StringUtils.isNotEmpty(user.icon) && viewHolder.avatar != null) {
                    ImageLoader.display(viewHolder.avatar, Uri.parse(user.icon));
                }
                //显示微博加V的icon
                VerifiedBadgeUtils.setVerifiedIcon(viewHolder.sinaVIcon,user.talent_v,user.sinaV);
                viewHolder.nickname.setText(user.nickname);

                // 显示关注状态
                FollowButtonHelper.bind(getActivity(), this, viewHolder.statusText, user);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.icon:
                     // The Integer tag written in getView gives the row whose avatar was tapped.
                     int itemPosition = (Integer) v.getTag();
                    final POUser poUser = getItem(itemPosition);
                    if (poUser != null) {
                        Intent intent = new Intent(getActivity(), MyPage.class);
                        intent.putExtra("nick", poUser.nickname);
                        intent.putExtra("suid", getItem(itemPosition).suid);
                        startActivity(intent);
                    }
                    break;
                case R.id.titleLeft:
                    goBack();
                    break;
            }
        }

        /**
         * Choice 0 leads to the removal confirmation and choice 1 only closes the dialog. Tapping
         * outside the dialog also closes it.
         */
        private void deleteItem(final int index){
            String[] choice = new String[2];
            choice[0] = getString(R.string.dialog_delete);
            choice[1] = getString(R.string.dialog_cancel);
            AlertDialog Dialog = new AlertDialog.Builder(getActivity())
                    .setItems(choice, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                showRemoveConfirm(index);
                            }else if(which == 1){
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            Dialog.setCanceledOnTouchOutside(true);
            Dialog.show();
        }
        /**
         * The loading dialog is built on the first call and reused on later calls.
         */
        private void showLoading(){
            if(loadingDialog == null){
                loadingDialog = new Dialog(getActivity(), R.style.DialogLoading);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.show();
            }
            loadingDialog.show();
        }

        private void showRemoveConfirm(final int index)
        {
            // Confirming closes this dialog, shows the loading dialog and starts the removal for
            // the same row index.
            dialog = new CommonDialog.AlertDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage(R.string.remove_fans_message)
                    .setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showLoading();
                            removeFan(index);
                        }
                    })
                    .setLeftButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }

        /**
         * The network call runs off the UI thread, and onPostExecute runs on it. Both steps use
         * the same index, so the list must not change while the call is running, or a different
         * row would be removed.
         */
        private void removeFan(final int index){
            new AsyncTask<Void,Void,Boolean>(){
                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean ret = false;
                    POUser user = dataList.get(index);
                    if(user != null && StringUtils.isNotEmpty(user.suid)){
                        // This stays false when the row has no user or no suid, which leads to the
                        // failure toast.
                        ret = ChannelApi2.removeFans(VideoApplication.getUser().token, user.suid);
                    }
                    return ret;
                }
                @Override
                protected void onPostExecute(Boolean result) {
                    // The loading dialog shown before this task started is always dismissed here,
                    // whatever the result.
                    loadingDialog.dismiss();
                    if(result){
                        ToastUtils.show(R.string.remove_video_success);
                        dataList.remove(index);
                        notifyDataChanged();
                    }else{
                        ToastUtils.show(R.string.remove_video_fails);
                    }
                }
            }.execute();
        }
        @Override
        protected void onLoadFinished() {
            super.onLoadFinished();
            // A null or empty list shows the empty view with the hint chosen in onViewCreated.
            // Otherwise only the list is shown.
            if(dataList == null || dataList.size() == 0){
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setText(emptyHint);
            }else{
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onDataLoaded(List<POUser> t, String tip) {
            super.onDataLoaded(t, tip);
        }

        @Override
        public void onResult(int type, int position, Object data, String value) {
            // data must be an Integer, or the cast fails. A type of 1 redraws the rows so the
            // follow status text is refreshed.
            int itemPosition = (Integer) data;
            if (type == 1) {
                notifyDataChanged();
            }
        }
    }

    /**
     * Packs the four values under the keys that createFragment and onViewCreated use.
     */
    public static FollowFansActivity.FansFragment newInstance(String suid, int position, String title, boolean fromFragmentMy) {
        FollowFansActivity.FansFragment ff = new FollowFansActivity.FansFragment();
        Bundle args = new Bundle();
        args.putString("suid", suid);
        args.putInt("position", position);
        args.putString("title", title);
        args.putBoolean("fromFragmentMy",fromFragmentMy);
        ff.setArguments(args);
        return ff;
    }
}
