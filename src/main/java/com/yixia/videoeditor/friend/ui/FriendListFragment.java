package com.yixia.videoeditor.friend.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;

import java.util.List;
import java.util.Observable;

/**
 * 微博好友：已在本站的微博好友，绑定或登录微博后重新加载
 */
public class FriendListFragment extends BaseListFragment2<POUser> {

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
            emptyView.setText(R.string.tips_weibo_nofriends);
        }
        refreshData();
    }

    /** The whole list comes at once, so there is no next page. */
    @Override
    protected List<POUser> loadData(int page, int size) throws Exception {
        FriendRecords records = FriendCache.loadFriends(VideoApplication.getToken(), 1);
        return records == null ? null : records.users;
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        if ("bind_weibo".equals(data) || "login_weibo".equals(data)) {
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
