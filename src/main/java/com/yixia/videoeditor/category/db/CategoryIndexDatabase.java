package com.yixia.videoeditor.category.db;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POCategoryIndex;

import java.util.List;

/**
 * The categories the user put on the home page, as the guide stored them in the database.
 */
public class CategoryIndexDatabase {

    public List<POCategoryIndex> queryAll() {
        return new DbHelper<POCategoryIndex>().queryForAll(POCategoryIndex.class);
    }
}
