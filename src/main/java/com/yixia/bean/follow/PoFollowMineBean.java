/*
 * Represents one typed row in the "more follows" feed. It holds the source users, extra data, an
 * object_data payload, a display time and a creation time. type() comes from the payload's type,
 * and itemSameCompare builds one key from the media smid and the creation time. Both methods read
 * object_data without a null check, so it must be set before either is called.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

import java.util.List;

public class PoFollowMineBean implements TypeItemData {

    private List<CommonUserBean> from_users;

    public List<CommonUserBean> getFrom_users() {
        return from_users;
    }

    public void setFrom_users(List<CommonUserBean> from_users) {
        this.from_users = from_users;
    }

    private FollowOthersBean others;

    public FollowOthersBean getOthers() {
        return others;
    }

    public void setOthers(FollowOthersBean others) {
        this.others = others;
    }

    private FollowMineObjectData object_data;
    private String format_time;
    private long create_time;

    public FollowMineObjectData getObject_data() {
        return object_data;
    }

    public void setObject_data(FollowMineObjectData object_data) {
        this.object_data = object_data;
    }


    public String getFormat_time() {
        return format_time;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }


    @Override
    public String type() {
        // Throws NullPointerException if object_data was never set, because getObject_data() is
        // dereferenced directly.
        return String.valueOf(getObject_data().getType());
    }

    @Override
    public Object[] itemSameCompare() {
        // For example, smid "abc" and create_time 1500 give the single key "abc1500". When the
        // media is null, the key is just "1500". object_data itself must still be non-null.
        FollowMediaBean itemData = getObject_data().getMedia();
        String smid = itemData != null ? itemData.getSmid() : "";
        return new Object[]{smid + String.valueOf(create_time)};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }


}
