/*
 * Wraps a POCategory with a list position, a drawable and a drag state. Equality compares only the
 * categoryId of the wrapped category.
 */
package com.yixia.videoeditor.po;

/**
 * 栏目对象
 * 
 */
public class POCategoryIndex implements DontObs {

	public POCategory category;

	public int position;

	public boolean IsDrag = false;

	public POCategoryIndex(POCategory category) {
		this.category = category;
	}

	public int drawable;

	@Override
	public boolean equals(Object o) {

		// Position, drawable and drag state are ignored here: two entries whose categories both
		// have categoryId 5 are equal.
		return category.categoryId == ((POCategoryIndex) o).category.categoryId ? true
				: false;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public boolean isDrag() {
		return IsDrag;
	}

	public void setDrag(boolean IsDrag) {
		this.IsDrag = IsDrag;
	}
}
