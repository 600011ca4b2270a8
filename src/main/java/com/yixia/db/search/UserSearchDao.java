/*
 * Typed DAO for UserSearchBean rows keyed by Long, naming "_id" as the id column.
 */
package com.yixia.db.search;

import com.yixia.base.db.BaseDao;
import com.yixia.search.bean.UserSearchBean;

public class UserSearchDao extends BaseDao<UserSearchBean, Long> {


    public UserSearchDao(Class<UserSearchBean> c) {
        super(c);
    }

    @Override
    protected String getIdFieldName() {
        return "_id";
    }
}
