/*
 * Request parameters that add a promotionid and a list of AliYunParamFileInfo entries to the
 * CommonParam fields. URLEncode runs the parent's encoding first, then encodes promotionid and
 * each file entry in place. Call it once, after every setter has run.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

import com.lorleria.muse.common.Constants;
import com.lorleria.uploadlibrary.AliYunParamFileInfo;

import java.util.List;

public class AliYunParam extends CommonParam {
    private String promotionid;
    private List<AliYunParamFileInfo> list_file;

    public AliYunParam(Context context) {
        super(context);
    }

    public String getPromotionid() {
        return promotionid;
    }

    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }

    public List<AliYunParamFileInfo> getList_file() {
        return list_file;
    }

    public void setList_file(List<AliYunParamFileInfo> list_file) {
        this.list_file = list_file;
    }

    @Override
    public void URLEncode(){
        super.URLEncode();
        promotionid = Constants.URLEncode(promotionid);
        // A null list is skipped and null entries inside it are passed over, so a partly filled
        // list still encodes without stopping.
        if(null!=list_file){
            for (int i=0; i<list_file.size(); i++){
                AliYunParamFileInfo info = list_file.get(i);
                if(null!=info){
                    info.URLEncode();
                }
            }
        }
    }
}
