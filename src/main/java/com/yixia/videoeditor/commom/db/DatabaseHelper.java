package com.yixia.videoeditor.commom.db;

import java.util.HashMap;
import java.util.List;

/**
 * 按实体读写数据库，见 {@link DbHelper}；失败时写操作返回 -1，单条查询返回 null
 */
public class DatabaseHelper<T> extends DbHelper<T> {

    public List<T> findByFields(Class<T> classType, HashMap<String, Object> fields) {
        return queryForAll(classType, fields);
    }
}
