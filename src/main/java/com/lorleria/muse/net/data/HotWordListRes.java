/*
 * Response holding a list of HotWordListItem. URLDecode leaves a null list alone, skips null
 * entries and decodes the rest in place.
 */
package com.lorleria.muse.net.data;

import java.util.List;

public class HotWordListRes extends CommonRes {
   private List<HotWordListItem> data;

    public List<HotWordListItem> getData() {
        return data;
    }

    public void setData(List<HotWordListItem> data) {
        this.data = data;
    }

    @Override
    public void URLDecode() {
        if (null != data) {
            for (HotWordListItem info : data) {
                if (null != info) {
                    info.URLDecode();
                }
            }
        }
    }
}
