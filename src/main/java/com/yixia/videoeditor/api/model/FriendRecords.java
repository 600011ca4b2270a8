package com.yixia.videoeditor.api.model;

import com.yixia.videoeditor.po.POUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：users 为一次取到的用户
 */
public class FriendRecords {

    public List<POUser> users = new ArrayList<POUser>();
}
