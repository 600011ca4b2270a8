package com.yixia.videoeditor.friend.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ContactFriendsApi;
import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;

import java.util.List;
import java.util.Observable;

/**
 * 通讯录好友：手机通讯录里已在本站的人，绑定手机或用手机登录后重新加载
 */
public class FriendTabFragment extends BaseListFragment2<POUser> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverHub.addObserver(this);
    }

    @Override
    public void onDestroy() {
        ObserverHub.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (emptyView != null) {
            emptyView.setText(R.string.relation_contactfriends_nothing);
        }
        refreshData();
    }

    @Override
    protected List<POUser> loadData(int page, int size) throws Exception {
        FriendRecords<POUser> records = ContactFriendsApi.getContactFriends(VideoApplication.getToken(), page, size);
        return records == null ? null : records.items;
    }

    @Override
    public void update(Observable observable, Object data) {
        if ("phone_bind".equals(data) || "phone_login".equals(data)) {
            refreshData();
        }
        super.update(observable, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_friend_user, parent, false);
        }
        TextView nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        nickname.setText(getItem(position).nickname);
        return convertView;
    }
}
