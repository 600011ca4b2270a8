/*
 * Wraps a SearchDataInfo as the payload of a response. URLDecode calls the empty base hook, then
 * hands decoding to data when it is present.
 */
package com.lorleria.muse.net.data;

/**
 * Description: 搜索的返回结构体
 */
public class SearchRes extends CommonRes {

    private SearchDataInfo data;

    public SearchDataInfo getData() {
        return data;
    }

    public void setData(SearchDataInfo data) {
        this.data = data;
    }

    @Override
    public void URLDecode() {
        super.URLDecode();

        if (null != data) {
            data.URLDecode();
        }
    }
}
