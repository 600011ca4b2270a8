/*
 * Describes one followed media item: its smid, a FollowPicBean of image variants, a delete status,
 * a location and an upload record. Each field is private, with a getter, and a setter for all but
 * upload. Both comparison methods return empty arrays.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.BaseItemData;

public class FollowMediaBean implements BaseItemData {

    private String smid;
    private FollowPicBean pics;
    private int delete_status;
    private FollowMediaLocation location;
    private FollowUpload upload;

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public FollowPicBean getPics() {
        return pics;
    }

    public void setPics(FollowPicBean pics) {
        this.pics = pics;
    }

    public int getDelete_status() {
        return delete_status;
    }

    public void setDelete_status(int delete_status) {
        this.delete_status = delete_status;
    }

    public FollowMediaLocation getLocation() {
        return location;
    }

    public void setLocation(FollowMediaLocation location) {
        this.location = location;
    }

    /**
     * There is no matching setter, so code in this class offers no public way to assign upload.
     */
    public FollowUpload getUpload() {
        return upload;
    }

    /**
     * smid is not returned as an identity key here; the array stays empty.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
