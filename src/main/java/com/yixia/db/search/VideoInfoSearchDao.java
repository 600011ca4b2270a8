/*
 * Typed DAO for VideoInfoSearchBean rows with Long keys; it tells BaseDao the id column is "_id".
 */
package com.yixia.db.search;

import com.yixia.base.db.BaseDao;
import com.yixia.search.bean.VideoInfoSearchBean;

public class VideoInfoSearchDao extends BaseDao<VideoInfoSearchBean, Long> {


    public VideoInfoSearchDao(Class<VideoInfoSearchBean> c) {
        super(c);
    }

    @Override
    protected String getIdFieldName() {
        return "_id";
    }
}
