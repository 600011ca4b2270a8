/*
 * Lists friends fetched through FriendCache.getFacebookFriends in a paged pull list with one
 * read-only row per user. Loading starts from onViewCreated only when the current user's isWeibo
 * flag is set; otherwise the unbind tip is shown and nothing is requested. Rows show an avatar,
 * nickname, a public-video count and a follow label, and tapping a row does nothing.
 */
package com.yixia.videoeditor.ui.friend;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentFacebookFriend extends FragmentPagePull<POUser> {

    private FriendRecords<POUser> facebookAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout unbindTip = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView) unbindTip.getChildAt(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ToastUtils.show(R.string.bind_Sina_Weibo);
            }
        });
        if (emptyView != null)
            emptyView.setText(R.string.lable_message_tips);
        // Only users with isWeibo set trigger a load; the others see the unbind tip and an empty
        // list.
        if (VideoApplication.getUser().isWeibo) {
            refresh();
        } else {
            unbindTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row clicks have no effect on this page.
     */
    @Override
    protected void onItemClicked(AdapterView<?> av, View clickedView,
                                 int position, long itemId) {
    }

    @Override
    protected List<POUser> loadPage(int pageIndex, int pageSize)
            throws Exception {

        new ArrayList<POUser>();
        // The request uses selectedPosition from the base class instead of the pageIndex argument,
        // and the response's items list is returned as it is.
        return FriendCache.getFacebookFriends(VideoApplication.getToken(), selectedPosition).items;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final POUser item = getItem(position);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            view = inflater.inflate(R.layout.fragment_friend_sina_unrecommond,
                    null);
            
            
        }
        // A null item leaves the row as it was inflated or recycled.
        if (item != null) {
            SimpleDraweeView icon = (SimpleDraweeView) ViewHolderUtils.get(view, R.id.icon);
            TextView usernick = (TextView) ViewHolderUtils.get(view, R.id.nickname);
            TextView usersummary = (TextView) ViewHolderUtils.get(view, R.id.num_sharevideo);
            TextView usefollow = (TextView) ViewHolderUtils.get(view, R.id.status);

            if (StringUtils.isNotEmpty(item.icon)) {
                icon.setImageURI(Uri.parse(item.icon));
            }
            if (StringUtils.isNotEmpty(item.nickname)) {
                usernick.setText(item.nickname);
            }
            // Example: upload_count 3 formats public_video_num with 3; 0 or less uses
            // public_video_null.
            if (item.upload_count > 0) {
                usersummary.setText(getString(R.string.public_video_num, item.upload_count));
            } else {
                usersummary.setText(getString(R.string.public_video_null, item.upload_count));
            }
            // Only the label is set; no click handler is attached to the follow text here.
            usefollow.setText(getString(R.string.relation_follow));
        }
        return view;
    }
}
