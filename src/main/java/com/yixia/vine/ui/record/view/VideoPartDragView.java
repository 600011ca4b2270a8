/*
 * Adds drag-to-reorder and tap handling to a recorded-part thumbnail. A GestureDetector replaces
 * the base click listeners: a confirmed single tap goes to the inherited onClick, and a long press
 * marks the view as moving and starts a platform drag carrying the view itself as local state. The
 * shared drag listener fades the view under the drag. On drop it moves the dragged view to the
 * target's child index and reorders the MediaObject's part list the same way, and on drag end it
 * reselects the dragged part. In the selected state the part also offers deletion, but only when
 * enough footage would remain.
 */
package com.yixia.vine.ui.record.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.camera.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.utils.image.ImageFetcher;

import java.lang.ref.WeakReference;

public class VideoPartDragView extends VideoPartView {
	
	private GestureDetector mGestureDetector; 
	
	public VideoPartDragView(Context context, MediaObject.MediaPart part, ImageFetcher imageFetcher, int windowWidth, boolean loadImage, MediaObject root) {
		super(context, part, imageFetcher, windowWidth, loadImage, root);
		setOnDragListener(mOnDragListener);
		mGestureDetector = new GestureDetector(context,new DrapGestureListener(this));
	}

	/**
	 * Left empty so the base constructor registers no click listeners on the view, icon or mask;
	 * taps arrive through DrapGestureListener instead.
	 */
	@Override
	protected void initClickListener() {
		//不单独设置点击事件。改用GestureDetector手动实现
	}

	/**
	 * Lets a tap on an already selected part deselect it in the base onClick.
	 */
	@Override
	protected boolean canCancelSelected() {
		//允许选中的时候取消
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector consumes stop here; the rest fall through to the base class.
		if(mGestureDetector.onTouchEvent(event)){
			return true;
		}
		
		int action  = event.getAction() & MotionEvent.ACTION_MASK;
		return super.onTouchEvent(event);
	}
	
	/** can delete ? */
	private boolean checkCanDelete() {
		// True only if removing this part leaves at least 3000 ms in total. For example, a 5000 ms
		// object with a 2500 ms part leaves 2500, so deletion is hidden.
		if (mMediaObject != null && mMediaObject.mediaList != null && mMediaPart != null &&
				mMediaObject.mediaList.size() >= 1 && mMediaObject.getDuration() - mMediaPart.duration >= 3000) {
			return true;
		}
		return false;
	}
	
	
	@Override
	public void refreshStatus() {
		Logger.e("[VideoPartDragView] mStatus ="+mStatus);
		switch (mStatus) {
			case STATUS_NORMAL://此状态 删除按钮必须隐藏
				mDeleteView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.GONE);
				break;
			case STATUS_SELECTED:
				// The delete button shows only when enough footage remains, and the listener's
				// canRemove can still veto it.
				if(checkCanDelete()){
					mDeleteView.setVisibility(View.VISIBLE);
				}else{
					mDeleteView.setVisibility(View.GONE);
				}
				if(mOnStatusChangedListener != null && !mOnStatusChangedListener.canRemove()){
					mDeleteView.setVisibility(View.GONE);
				}
				mMaskView.setVisibility(View.VISIBLE);
				mDeleteView.setImageResource(R.drawable.record_part_delete_normal);
				mMaskView.setImageResource(R.drawable.record_part_status_checked);
				break;
			// Only the images change here and in the delete state; visibility stays as the
			// previous state left it.
			case STATUS_MOVE:
				mDeleteView.setVisibility(View.GONE);
				mMaskView.setImageResource(R.drawable.record_part_status_checked);
				break;
			case STATUS_SELECTED_DELETE:
				mDeleteView.setImageResource(R.drawable.record_part_delete_checked);
				mMaskView.setImageResource(R.drawable.record_part_status_delete);
				break;
	
			default:
				break;
		}
	}
	
	public OnDragListener mOnDragListener = new OnDragListener() {
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED:
				Logger.e("[VideoPartView]ACTION_DRAG_ENTERED x:"+event.getX()+" y:"+event.getY());
				if (v.getAlpha() > 0.5f) {
					v.setAlpha(0.5f);
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setAlpha(1);
				break;
			// v is the view dropped on and the local state is the dragged view; both are looked up
			// among the parent's children to get their indexes.
			case DragEvent.ACTION_DROP:
				VideoPartDragView dragView = (VideoPartDragView) event.getLocalState();
				ViewGroup parent = (ViewGroup) dragView.getParent();
				int count = parent.getChildCount();
				int fromIndex = -1;
				int targetIndex = -1;
				View childView;
				for (int i = 0; i < count; i++) {
					childView = parent.getChildAt(i);
					if (childView == v) {
						targetIndex = i;
					} else if (childView == dragView) {
						fromIndex = i;
					}
				}
				if (fromIndex > -1 && targetIndex > -1 && fromIndex != targetIndex) {
					parent.removeView(dragView);
					// Removing and then inserting at targetIndex puts the dragged view at the
					// target's former position. For example, moving index 0 to 2 in A,B,C gives
					// B,C,A.
					parent.addView(dragView, targetIndex);
					if(mMediaObject != null && mMediaObject.mediaList != null){
						int size = mMediaObject.mediaList.size();
						// The part list is reordered the same way only when both indexes fit
						// inside it, which keeps list order equal to child order.
						if(fromIndex < size && targetIndex < size)
						mMediaObject.mediaList.add(targetIndex, mMediaObject.mediaList.remove(fromIndex));
					}
				}
				
				break;
			// Every part view that accepted the drag gets this event, because the listener always
			// returns true. So the dragged part is reported checked and reselected once per such
			// view.
			case DragEvent.ACTION_DRAG_ENDED:
				v.setAlpha(1);
				VideoPartDragView view = (VideoPartDragView) event.getLocalState();
				if (view != null) {
					if (mOnStatusChangedListener != null) {
						mOnStatusChangedListener.onVideoPartChecked(view,view.mMediaPart,
								true);
					}
					view.setStatus(STATUS_SELECTED);
				}
				break;

			default:
				break;
			}
			return true;
		}
	};
	
	
	
	/**
	 * Holds the view through a WeakReference, so each callback does nothing once the view has been
	 * collected.
	 */
	private static class DrapGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		private final WeakReference<VideoPartDragView> mView;
		
		public DrapGestureListener(VideoPartDragView view){
			mView  = new WeakReference<VideoPartDragView>(view);
		}
		
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	VideoPartDragView view = mView.get();
        	if(view != null){
        		view.onClick(view);
        	}
        	return super.onSingleTapConfirmed(e);
        }
        
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			VideoPartDragView view = mView.get();
			if(view != null){
				// The clip data is empty; the drop handler reads the dragged view from the local
				// state instead.
				ClipData data = ClipData.newPlainText("", "");
				view.setStatus(STATUS_MOVE);
	            MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(view);
	            view.startDrag(data, shadowBuilder, view, 0);
			}
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			   return true;
		}
    	
    }
	
	/**
	 * Draws the drag shadow at 1.3 times the view's size, with the touch point at its centre. For
	 * example, a 100x80 view gives a 130x104 shadow touched at 65,52.
	 */
	private static class MyDragShadowBuilder extends DragShadowBuilder {

		private final WeakReference<View> mView;

		public MyDragShadowBuilder(View view) {
			super(view);
			mView = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(1.3f, 1.3f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			View view = mView.get();
			if(view != null){
				shadowSize.set((int) ((float) view.getWidth() * 1.3f),
						(int) ((float) view.getHeight() * 1.3f));
				shadowTouchPoint.set(shadowSize.x / 2,
						shadowSize.y / 2);
			}
		}
	}
}
