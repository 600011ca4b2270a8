/*
 * Wraps one list row so an optional header view sits above the item inside a single ViewGroup.
 * setViews swaps the children and the sticky background. onMeasure stacks the header, or a blank
 * strip of mStickyHeight when only a background is set, over the item. onLayout places them in the
 * same order and records the top offset in mHeaderHeight, and dispatchDraw paints the background
 * into that strip after the children.
 */
package com.yixia.videoeditor.ui.widget.stickylistheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * List item wrapper that adds the header above the item
 */
public class WrapperView extends ViewGroup {

	/**
	 * Painted over the top strip only when there is no header view; its height comes from
	 * mStickyHeight.
	 */
	Drawable mStickyBackground;
	int mStickyHeight;

	View mItem;
	View mHeader;
	
	/**
	 * Height reserved above the item at the last layout: the header's measured height,
	 * mStickyHeight, or 0.
	 */
	int mHeaderHeight;
	
	WrapperView(Context c) {
		super(c);
	}
	
	public boolean hasHeader() {
		return mHeader != null;
	}
	
	public View getItem() {
		return mItem;
	}
	
	public View getHeader() {
		return mHeader;
	}

	void setViews(View item, View header, Drawable background, int stickyHeight) {
		if (item == null) {
			throw new NullPointerException("List view item must not be null.");
		}
		// An item that still belongs to another ViewGroup is detached first, because addView
		// rejects a child that already has a parent.
		if (mItem != item) {
			removeView(mItem); // This will remove the current mItem view, if there is one
			mItem = item;

			ViewParent parent = item.getParent();
			if (parent != null && parent != this) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(item);
				}
			}
			addView(item);
		}
		if (mHeader != header) {
			if (mHeader != null) {
				// If there was a previous header then remove it
				removeView(mHeader);
			}
			mHeader = header;
			if (header != null) {
				addView(header);
			}
		}
		
		// mStickyHeight is only updated together with a new background, so passing the same
		// background with a different height keeps the old height.
		if (mStickyBackground != background) {
			mStickyBackground = background;
			mStickyHeight = stickyHeight;
			
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		
		int height = 0;
		
		// Measure and include the header
		if (mHeader != null) {
			LayoutParams lp = mHeader.getLayoutParams();
			// A positive fixed height is measured EXACTLY; match_parent, wrap_content or missing
			// params measure unbounded. For example, a 40 px header over an item measured at 120
			// px gives this wrapper 160 px.
			if (lp != null && lp.height > 0) {
				int headerHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
						MeasureSpec.EXACTLY);
				mHeader.measure(widthSpec, headerHeightSpec);
			} else {
				int headerHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				mHeader.measure(widthSpec, headerHeightSpec);
			}
			height += mHeader.getMeasuredHeight();
		} else if (mStickyBackground != null) {
			height += mStickyHeight;
		}
		
		// Measure and include the item
		LayoutParams lp = mItem.getLayoutParams();
		
		if (lp != null && lp.height > 0) {
			int itemHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY);
			mItem.measure(widthSpec, itemHeightSpec);
		} else {
			int itemHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			mItem.measure(widthSpec, itemHeightSpec);
		}
		
		height += mItem.getMeasuredHeight();
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int height = getHeight();
		
		int headerHeight = 0;
		if (mHeader != null) {
			headerHeight = mHeader.getMeasuredHeight();
			mHeader.layout(0, 0, width, headerHeight);
			mHeaderHeight = headerHeight;
			// The item takes everything below the header, down to the wrapper's full height.
			mItem.layout(0, headerHeight, width, height);
		} else if (mStickyBackground != null) {
			headerHeight = mStickyHeight;
			mStickyBackground.setBounds(0, 0, width, mStickyHeight);
			mHeaderHeight = mStickyHeight;
			mItem.layout(0, headerHeight, width, height);
		} else {
			mHeaderHeight = 0;
			mItem.layout(0, 0, width, height);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// Drawn after the children so it covers the item's top strip; this only happens when no
		// header view occupies that space.
		if (mHeader == null && mStickyBackground != null) {
			// Below API 11 the canvas is clipped so drawing is restricted to the strip.
			if (Build.VERSION.SDK_INT < 11) {
				canvas.clipRect(0, 0, getWidth(), mStickyHeight);
			}
			mStickyBackground.draw(canvas);
		}
	}
	
}
