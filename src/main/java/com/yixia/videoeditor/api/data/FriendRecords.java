package com.yixia.videoeditor.api.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表的一页：code 为服务器的结果码（0 成功），items 为这一页的条目
 */
public class FriendRecords<T> {

    public int code;
    public List<T> items = new ArrayList<T>();
}
