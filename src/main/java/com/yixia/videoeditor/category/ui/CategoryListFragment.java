package com.yixia.videoeditor.category.ui;

/**
 * 频道列表页: the videos of one category (categoryId), page by page as the recommended page.
 */
public class CategoryListFragment extends CategoryRecommendFragment {

    public int categoryId;

    @Override
    protected int getCategoryId() {
        return categoryId;
    }
}
