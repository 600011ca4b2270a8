/*
 * Request parameters carrying a list of TrackLogInfo entries on top of the CommonParam fields.
 * URLEncode runs the parent's encoding, then encodes each non-null entry in index order. A null
 * list is skipped.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

import com.quavovo.tracecommonlib.TrackLogInfo;

import java.util.List;

/**
 * Description:上传日志的实体
 */
public class TrackLogListParam extends CommonParam {

    private List<TrackLogInfo> list;

    public TrackLogListParam(Context context) {
        super(context);
    }

    public List<TrackLogInfo> getList() {
        return list;
    }

    public void setList(List<TrackLogInfo> list) {
        this.list = list;
    }

    @Override
    public void URLEncode(){
        super.URLEncode();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                TrackLogInfo info =list.get(i);
                if(null!=info){
                    info.URLEncode();
                }
            }
        }
    }

}
