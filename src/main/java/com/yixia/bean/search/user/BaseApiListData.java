package com.yixia.bean.search.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的列表数据：list 为本页的条目，缺省时为空列表
 */
public class BaseApiListData<T> {

    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }
}
