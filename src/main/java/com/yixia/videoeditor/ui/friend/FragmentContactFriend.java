/*
 * Shows the signed-in user's phone-contact friends in a paged pull list and lets the user upload
 * the device address book. Each page joins matched users from ContactFriendsApi with invite
 * entries from FriendCache, and getItemViewType picks row type 0 (matched user with a follow
 * button) or 1 (invite by SMS). When a load comes back empty or with a message, onDataLoaded shows
 * either the bind-phone tip or the reupload button, depending on the user's phone and upload
 * state. uploadContacts reads contacts off the main thread, posts them, and on success records the
 * upload before refreshing. Observer updates about phone binding, and events from the follow
 * button helper, feed back into the same views.
 */
package com.yixia.videoeditor.ui.friend;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ContactFriendsApi;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

public class FragmentContactFriend extends FragmentPagePull<POUser> implements
        EventListener {
    /**
     * 标记提示解绑的TIP
     */
    LinearLayout unbindTip;

    /**
     * Last text built by readContacts: one "name,number" line per accepted mobile number. It keeps
     * its previous value (null before any read) when a read throws, and readContacts returns it
     * either way.
     */
    String contactsText;

    /**
     * Looked up in onViewCreated only after refresh() has been called, so code reached from
     * refresh() can find it null; onPreLoad checks for that.
     */
    TextView reuploadButton;
    /**
     * Rebind-to-new-phone row: hidden at start, shown by onDataLoaded when friends are listed or
     * when contacts were uploaded before.
     */
    private View changePhoneTip;
    /**
     * Upload flag read from preferences in onViewCreated; uploadContacts writes true under the
     * same keys on success, while onDataLoaded reads the in-memory user flag instead.
     */
    private boolean uploadedContacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_phone, container, false);
    }

    @Override
    protected void onItemClicked(AdapterView<?> av, View clickedView,
                                 int position, long itemId) {
        // Rows whose user has no suid open nothing; otherwise the profile page gets the suid and
        // nickname, or a no-network toast is shown.
        final POUser in = getItem(position);
        if (in != null && StringUtils.isNotEmpty(in.suid)) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils2.showNoNetwork();
            } else {
                Intent pagerIntent = new Intent(getActivity(), MyPage.class);
                pagerIntent.putExtra("suid", in.suid);
                pagerIntent.putExtra("nick", in.nickname);
                startActivity(pagerIntent);
            }
        }
    }

    @Override
    protected void onDataLoaded(List<POUser> b, String msg) {
        // The base class handles the loaded list first; the rest only chooses which tip, list or
        // empty view is visible, and is skipped once the fragment is no longer added.
        super.onDataLoaded(b, msg);
        if (isAdded()) {
            reuploadButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            unbindTip.setVisibility(View.GONE);
            // Success needs at least one user and no message; then the list and the rebind tip
            // show. Example: an empty list, or three users with msg "error", both take the else
            // branch.
            if (b != null && b.size() != 0 && !StringUtils.isNotEmpty(msg)) {
                changePhoneTip.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else {
                //判断是否手机已经绑定
                if (StringUtils.isNotEmpty(VideoApplication.getUser().phone)) {
                    // With a bound phone both branches show the empty view, the reupload button
                    // and the same toast; they differ only in that the rebind tip also shows when
                    // an upload was already done.
                    if (VideoApplication.getUser().uploaded_contact) {//判断是否上传过通讯录
                        ToastUtils.show(R.string.toast_contact_reupload);
                        changePhoneTip.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        unbindTip.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        reuploadButton.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.show(R.string.toast_contact_reupload);
                        changePhoneTip.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        unbindTip.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        reuploadButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No phone bound: only the bind tip is shown, and its button binds a phone or
                    // uploads depending on the login method set up in onViewCreated.
                    changePhoneTip.setVisibility(View.GONE);
                    unbindTip.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText(R.string.fragment_fiends_lable_contact);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                goBack();
            }
        });
        //解绑提示
        unbindTip = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView) unbindTip.getChildAt(1)).setText(R.string.fragment_friend_contact);
        // The tip's third child is its action button; users logged in another way
        // (otherLoginMethod not 0) are sent to phone registration, others upload contacts
        // directly.
        TextView oper = (TextView) unbindTip.getChildAt(2);
        if (VideoApplication.getUser() != null
                && VideoApplication.getUser().otherLoginMethod != 0) {//第3方登录时
            oper.setText(R.string.bind_phone_number_text);
        } else {
            oper.setText(R.string.upload_phone_number_text);
        }
        //得到通讯录是否已经上传过
        uploadedContacts = PreferenceUtils.getBoolean(getActivity(),
                POUser.TOKEN.USERINFO.toString(),
                POUser.TOKEN.UPLOADED_CONTACTS.toString());
        oper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils2.showNoNetwork();
                    return;
                }
                //判断登录方式
                if (VideoApplication.getUser() != null
                        && VideoApplication.getUser().otherLoginMethod != 0) {//第3方登录时
                    // Started from the activity, so the result for request code 3 goes to the
                    // activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult((new Intent(getActivity(),
                            PhoneRegisterActivity.class)).putExtra("type",
                            5), 3);
                } else {
                    uploadContacts();
                }
            }
        });
        if (emptyView != null) {
            emptyView.setText(R.string.relation_contactfriends_nothing);
        }
        // Loading starts here, before the rebind tip and the reupload button below are looked up.
        refresh();
        changePhoneTip = (LinearLayout) view.findViewById(R.id.changephone_tip);
        changePhoneTip.setVisibility(View.GONE);
        TextView textView = (TextView) changePhoneTip
                .findViewById(R.id.rebind_phone);
        // The rebind label is HTML text, rendered with Html.fromHtml.
        textView.setText(Html.fromHtml(getString(R.string.rebind_phone)));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showChangePhoneDialog();
            }
        });
        reuploadButton = (TextView) view.findViewById(R.id.reupload);
        reuploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Reupload repeats the whole read-and-send cycle, including the progress dialog.
                uploadContacts();
            }
        });
    }

    /**
     * 上传通讯录到服务器
     */
    private void uploadContacts() {
        // The dialog stays up until onPostExecute; the contact queries and the upload both run in
        // doInBackground, off the main thread.
        showProgressDialog(getString(R.string.check_friends_fromcontact), getString(R.string.check_friends_fromcontact));
        AsyncTask<String, Void, FriendRecords<POUser>> task = new AsyncTask<String, Void, FriendRecords<POUser>>() {
            @Override
            protected FriendRecords<POUser> doInBackground(String... params) {
                // The first argument is passed as null; the second is whatever readContacts
                // returns, which may be null if reading fails before any success.
                return ContactFriendsApi.uploadContacts(null, readContacts());
            }

            @Override
            protected void onPostExecute(FriendRecords<POUser> respInfo) {
                // isAdded guards against the fragment having been detached while the upload ran;
                // in that case the result is dropped.
                if (isAdded()) {
                    dismissProgressDialog();
                    // A null response and code 309 share the network toast; any other non-zero
                    // code, or a missing items list, counts as failure.
                    if (respInfo == null) {
                        ToastUtils.show(R.string.toast_contact_upload_net);
                    } else if (respInfo.code == 309) {
                        ToastUtils.show(R.string.toast_contact_upload_net);
                    } else if (respInfo.code != 0 || respInfo.items == null) {
                        ToastUtils.show(R.string.toast_contact_upload_fail);
                    } else {
                        ToastUtils.show(R.string.toast_contact_upload_success);
                        // The in-memory user flag is set before refresh(), so a later empty load
                        // in onDataLoaded takes the "uploaded before" branch; the same flag is
                        // then stored in preferences.
                        VideoApplication.getUser().uploaded_contact = true;
                        refresh();
                        PreferenceUtils.putBoolean(getActivity(),
                                POUser.TOKEN.USERINFO.toString(),
                                POUser.TOKEN.UPLOADED_CONTACTS.toString(), true);
                    }
                }
            }
        };
        // doInBackground ignores its arguments, so an empty array is passed.
        String[] params = new String[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            // Runs the task through the monitoring library's AsyncTask wrapper.
            NBSAsyncTaskInstrumentation.execute(task, params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更换手机号确认对话框
     */
    private void showChangePhoneDialog() {
        // Cancel only dismisses; confirm opens phone registration with type 6 through the
        // activity, request code 3, so the result reaches the activity rather than this fragment.
        CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(getActivity());

        builder.setTitle(getActivity().getString(R.string.hint));
        builder.setMessage(
                getActivity().getString(R.string.change_contact_tips));

        builder.setLeftButton(getActivity().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        builder.setRightButton(getActivity().getString(R.string.dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        getActivity().startActivityForResult(
                                new Intent(getActivity(),
                                        PhoneRegisterActivity.class)
                                        .putExtra("type", 6), 3);

                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        // The loading view replaces the list only on the first load or while the empty view is
        // showing, so refreshing a filled list keeps it visible.
        if (isFirstLoad || emptyView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if (reuploadButton != null) {
                reuploadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 读取通讯录内容
     */
    final String readContacts() {
        // Queries every contact, then that contact's phone rows by CONTACT_ID, appending one line
        // per number that passes isPhoneNumber. The check uses the number with spaces removed, but
        // the original text is appended: "138 1234 5678" passes as "13812345678" and is sent with
        // its spaces. A contact with two valid numbers yields two lines.
        try {
            StringBuffer strBuffer = new StringBuffer();
            ContentResolver resolver = getActivity().getContentResolver();
            Cursor contacts = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            while (contacts.moveToNext()) {
                String mid = contacts.getString(contacts
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String name = contacts
                        .getString(contacts
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // 用一个Cursor对象得到电话号码
                Cursor phones = resolver
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=" + mid, null, null);
                while (phones.moveToNext()) {
                    String num = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!StringUtils.isEmpty(num) && isPhoneNumber(num.replace(" ", "").trim())) {
                        strBuffer.append(name).append(',').append(num).append("\n");
                    }
                }
                // Each contact's phone cursor is closed before moving to the next contact.
                phones.close();
            }
            contacts.close();
            // contactsText is replaced only after every contact has been read; an exception
            // anywhere is swallowed and the previous value is returned.
            contactsText = strBuffer.toString();
        } catch (Exception e) {
        }
        return contactsText;
    }

    /**
     * 检测是否是电话号码。
     * xxx-11位数字的电话号码。
     * 不考虑电话号码是否被分好机，不考虑是否是真实存在的电话号码。
     */
    protected boolean isPhoneNumber(String phone) {
        // Optional "+86" or "86", then 1 and ten more digits, anchored at both ends.
        // "+8613812345678" and "13812345678" match; "1381234567" (ten digits) and "010-12345678"
        // do not.
        Pattern pattern = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
        return pattern.matcher(phone).find();
    }

    /**
     * Each page merges matched friends and cached invites. It uses the pageIndex and limit
     * fields, not the pageIndex and pageSize arguments. A null items list from either source
     * throws here.
     */
    @Override
    protected List<POUser> loadPage(int pageIndex, int pageSize)
            throws Exception {

        // Matched users are added before invites, so within one page the two row types are grouped
        // in that order.
        List<POUser> list = new ArrayList<POUser>();

        FriendRecords<POUser> adapter = ContactFriendsApi.getContactFriends(token,
                this.pageIndex, limit);
        if (adapter != null && adapter.items.size() > 0) {
            list.addAll(adapter.items);
        }
        adapter = FriendCache.getContactInvites(token,
                this.pageIndex, limit);
        if (adapter != null && adapter.items.size() > 0) {
            list.addAll(adapter.items);
        }

        if (list == null) {
            return new ArrayList<POUser>(0);
        } else {
            return list;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is weiboFriendsType as stored, so it has to be 0 or 1 to fit the two types
        // from getViewTypeCount; getView switches on the same value.
        return getItem(position).weiboFriendsType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One layout serves both row types; the status view's invite background, icon, padding and
        // centering are reset on every bind before the type-specific text is applied.
        final POUser item = getItem(position);
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            view = inflater.inflate(R.layout.list_item_fragment_friend_common,
                    null);

        }
        final SimpleDraweeView icon = (SimpleDraweeView) ViewHolderUtils.get(
                view, R.id.icon);
        ImageView sinaIcon = (ImageView) ViewHolderUtils.get(view,
                R.id.icon_sina_v);
        TextView contactName = (TextView) ViewHolderUtils.get(view,
                R.id.tv_nickname);
        TextView telphone = (TextView) ViewHolderUtils.get(view,
                R.id.status);
        TextView usernickname = (TextView) ViewHolderUtils.get(view,
                R.id.tv_summary);
        telphone.setBackgroundResource(R.drawable.invitebutton_click_selector);
        telphone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_invite, 0, 0, 0);
        telphone.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 5.0F),
                DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 5.0F));
        telphone.setGravity(Gravity.CENTER);
        //设置图像
        if (item != null && StringUtils.isNotEmpty(item.icon)) {
            icon.setImageURI(Uri.parse(item.icon));
        } else {
            icon.setImageURI(ImageUrlUtils.resourceUri(R.drawable.head_72));
        }
        ((LinearLayout.LayoutParams) contactName.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        usernickname.setVisibility(View.GONE);
        switch (type) {
            case 0:
                // Type 0, matched user: tapping the avatar opens the profile if the network is up
                // and the user has a suid.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils2.showNoNetwork();
                            return;
                        }
                        if (item == null || !StringUtils.isNotEmpty(item.suid)) {
                            return;
                        }
                        openActivityWithExtra(MyPage.class, "suid", item.suid);
                    }
                });
                //显示昵称
                usernickname.setVisibility(View.VISIBLE);
                // The summary shows the app nickname through the miaopai_nick format string, the
                // name line shows the contact's own name, and either is blank when missing.
                usernickname.setText(StringUtils.isNotEmpty(item.nickname) ? getString(R.string.miaopai_nick, item.nickname) : "");
                contactName.setText(StringUtils.isNotEmpty(item.contactUserName) ? item.contactUserName : "");
                telphone.setText(R.string.relation_follow);
                // The follow helper takes over the status view and gets this fragment as its event
                // listener, which is how onEvent is reached.
                if (item != null)
                    FollowButtonHelper.bindFollowButton(getActivity(), this, telphone, item);
                break;
            case 1:
                // Type 1, invite: the name falls back to the phone number when there is no
                // nickname.
                contactName.setText(StringUtils.isNotEmpty(item.nickname) ? item.nickname : item.phone);
                telphone.setText(R.string.invite);
                telphone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ClickStats.trackInvite(getActivity(),
                                "invite_from_internal");
                        try {
                            // Opens an SMS composer addressed to the contact's number with the
                            // invite text and the site address prefilled; a failure such as
                            // ActivityNotFoundException when nothing handles smsto is swallowed.
                            Uri uri = Uri.parse("smsto:" + item.phone);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", getString(R.string.invite_phone_text3)
                                    + getString(R.string.miaopai_web_url));
                            startActivity(it);
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void update(Observable observable, Object data) {


        // "phone_bind" hides the bind tip and uploads contacts at once; "phone_unbind" shows the
        // tip again; any other data only goes to the base class.
        if (data != null && data.equals("phone_bind")) {
            //绑定了手机号
            unbindTip.setVisibility(View.GONE);//隐藏手机绑定提示
            uploadContacts();
        } else if (data != null && data.equals("phone_unbind")) {
            unbindTip.setVisibility(View.VISIBLE);//显示绑定手机提示
        }
        super.update(observable, data);
    }

    @Override
    public void onEvent(int notifyId, int from, Object obj, String msg) {
        // Only notifyId 1 is handled, by notifying the list that its data changed; other ids are
        // ignored.
        if (notifyId == 1) {
            notifyDataChanged();
        }
    }

    @Override
    protected boolean hasMorePages()
    {
        // Returns true unconditionally, so this class never reports an end of pages to the paging
        // base.
        return true;
    }
}
