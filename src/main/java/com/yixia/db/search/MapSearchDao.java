/*
 * Typed DAO for MapSearchBean rows keyed by Long, telling BaseDao its id column is "_id".
 */
package com.yixia.db.search;

import com.yixia.base.db.BaseDao;
import com.yixia.search.bean.MapSearchBean;

public class MapSearchDao extends BaseDao<MapSearchBean, Long> {


    public MapSearchDao(Class<MapSearchBean> c) {
        super(c);
    }

    @Override
    protected String getIdFieldName() {
        return "_id";
    }
}
