/*
 * Represents one typed row of follow activity: a source user, target users, extra data, an
 * object_data payload and two times. type() turns getItemType into a string, and itemSameCompare
 * builds one key from the source suid and the creation time. Unlike PoFollowMineBean, it tolerates
 * a null payload and a null user.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

import java.util.List;

public class PoFollowingBean implements TypeItemData {

    private CommonUserBean from_user;

    public CommonUserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(CommonUserBean from_user) {
        this.from_user = from_user;
    }

    private List<CommonUserBean> to_users;

    public List<CommonUserBean> getTo_users() {
        return to_users;
    }

    public void setTo_users(List<CommonUserBean> to_users) {
        this.to_users = to_users;
    }

    private FollowOthersBean others;

    public FollowOthersBean getOthers() {
        return others;
    }

    public void setOthers(FollowOthersBean others) {
        this.others = others;
    }

    private FollowObjectData object_data;

    public FollowObjectData getObject_data() {
        return object_data;
    }

    public void setObject_data(FollowObjectData object_data) {
        this.object_data = object_data;
    }

    private String format_time;

    public String getFormat_time() {
        return format_time;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }


    private long create_time;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public String type() {
        // Gives "0" when object_data is null; otherwise it gives the payload's type as text.
        return String.valueOf(getItemType());
    }

    @Override
    public Object[] itemSameCompare() {
        // For example, suid "u1" and create_time 1500 give the single key "u11500". With no
        // from_user, the key is just "1500".
        String suid = from_user != null ? from_user.getSuid() : "";
        return new Object[]{suid + String.valueOf(create_time)};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }



    /**
     * Falls back to 0 when there is no object_data, so type() and callers never dereference a null
     * payload here.
     */
    public int getItemType(){
        FollowObjectData objData = getObject_data();
        return objData != null ? objData.getType() : 0;
    }
}
