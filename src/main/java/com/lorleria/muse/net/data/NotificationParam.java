/*
 * Request parameters that add a list of AliYunResFileInfo and the promotionid and groupid strings
 * to the CommonParam fields. URLEncode runs the parent's encoding first, then encodes both strings
 * and every list element in place, so encode the object once, after it is fully filled.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

import com.lorleria.muse.common.Constants;
import com.lorleria.uploadlibrary.AliYunResFileInfo;

import java.util.List;

public class NotificationParam extends CommonParam {

    private List<AliYunResFileInfo> list_path;
    /**
     * These two fields are package-private, so classes in this package can set them directly,
     * bypassing the setters.
     */
    String promotionid;
    String groupid;


    public NotificationParam(Context context) {
        super(context);
    }

    public String getPromotionid() {
        return promotionid;
    }

    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public List<AliYunResFileInfo> getList_path() {
        return list_path;
    }

    public void setList_path(List<AliYunResFileInfo> list_path) {
        this.list_path = list_path;
    }



    @Override
    public void URLEncode(){
        super.URLEncode();
        promotionid = Constants.URLEncode(promotionid);
        groupid = Constants.URLEncode(groupid);
        // A null list is skipped; otherwise each element is encoded in index order.
        if(null!=list_path) {
            for (int i = 0; i < list_path.size(); i++) {
                list_path.get(i).URLEncode();
            }
        }
    }
}
