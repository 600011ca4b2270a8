/*
 * Typed DAO for TopicSearchBean rows with Long keys; it tells BaseDao the id column is "_id".
 */
package com.yixia.db.search;

import com.yixia.base.db.BaseDao;
import com.yixia.search.bean.TopicSearchBean;

public class TopicSearchDao extends BaseDao<TopicSearchBean, Long> {


    public TopicSearchDao(Class<TopicSearchBean> c) {
        super(c);
    }

    @Override
    protected String getIdFieldName() {
        return "_id";
    }
}
