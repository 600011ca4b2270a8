package com.yixia.videoeditor.category.data;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POCategoryIndex;

import java.util.List;

/**
 * Stores the categories chosen in the guide; CategoryIndexDatabase reads them back.
 */
public class CategoryDao {

    public void saveCategories(List<POCategoryIndex> categories) {
        DbHelper<POCategoryIndex> helper = new DbHelper<POCategoryIndex>();
        helper.clear(POCategoryIndex.class);
        helper.createBatch(categories);
    }
}
