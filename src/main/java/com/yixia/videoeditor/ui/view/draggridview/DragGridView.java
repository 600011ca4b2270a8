/*
 * Lets a long-pressed grid item from position 2 onward be dragged as an enlarged bitmap floating
 * in a WindowManager overlay, while the cells between its slot and the slot under the finger slide
 * over with translate animations. Each ACTION_DOWN is recorded in onInterceptTouchEvent, which
 * also installs a long-click listener holding that event. The long click builds the overlay, and
 * only while the overlay exists does onTouchEvent move it and call reorderItems. When the last
 * slide animation of a pass ends, the adapter exchanges the dragged and target positions; on
 * release the overlay is removed and the adapter is notified and reset. The grid also draws a
 * right and bottom rule on every visible cell and measures to its full content height.
 */
package com.yixia.videoeditor.ui.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * 自定义的GridView控件 
 *
 */
public class DragGridView extends GridView {
	/** 
	 * 这个是浮动的点击每一条目的镜像 
	 */  
	private View dragView=null;  
	/** 
	 * 点击的position 
	 */  
	public int dragPosition;  

	/** 
	 * 按下时按下的位置所在其条目的坐标位置 
	 */  
	private int dragOffsetX;  
	/**
	 * dragOffsetX and this value are the finger's distance from the dragged cell's left and top
	 * edges at the down event; they are subtracted from raw coordinates so the overlay keeps the
	 * same grab point under the finger.
	 */
	private int dragOffsetY; 
	/** 
	 * 手指点中的position经过换位等一系列操作后该position在更新后dataList中的位置 
	 */  
	private int originalPosition;
	/**
	 * Slot under the finger; reorderItems and updateTargetPosition only ever store values above 1
	 * here, and the end of the last slide animation exchanges originalPosition with it.
	 */
	private int targetPosition;
	/** 
	 * 按住后的手指所在的坐标位置 
	 */  
	public int downX;  
	public int downY;  
	/**
	 * Set together with downX and downY on every down event; the long-click handler reads this
	 * pair to compute the grab offset.
	 */
	public int touchX;  
	public int touchY;  
	/** 
	 * 点击的那个条目 
	 */  
	private ViewGroup dragItem=null;  
	/**  
	 * 能够覆盖在屏幕上的层 
	 */  
	private WindowManager windowManager=null;  
	/**  
	 * 窗口布局参数 
	 */  
	private WindowManager.LayoutParams dragLayoutParams=null;  
	/**  
	 * 被拖动的GridView的列数 
	 */  
	private int numColumns=4;  
	/**  
	 * 被拖动的GridView的一个条目的宽和高 
	 */  
	private int itemWidth;  
	private int itemHeight;  
	/**  
	 * 拖动的条目放大的倍数 
	 */  
	private double dragScale=1.2;  
	/**  
	 * offset偏移 
	 */  
	int offsetX;  
	int offsetY; 
	/**  
	 * 拖动条目的震动事件 
	 */  
	private Vibrator vibrator;  
	/**  
	 * 条目数目的变量 
	 */  
	private int itemCount;  
	/**  
	 * 总行数 
	 */  
	private int rowCount;  
	/**  
	 * 拖动条目的背景颜色 
	 */  
	private int dragBackgroundColor;  

	/** 
	 * 两个item间的间隙 
	 */  
	private int gapX = 1;  
	/**
	 * One-pixel gaps added to a cell's size when reorderItems works out how far a neighbour
	 * slides, as a fraction of the cell's own width or height.
	 */
	private int gapY = 1;  

	/** 
	 * 动画执行标志 
	 */  
	private boolean animating = false;  

	/** 
	 * 列表动画结束标识 
	 * 为最后一个执行动画的view设置标识 
	 */  
	private String lastAnimationTag; 
	/**
	 * lastAnimationTag holds toString() of the animation started on the cell at targetPosition,
	 * the final one of a reorder pass; onAnimationEnd compares against it so only that animation
	 * exchanges data and clears animating. animIndex is the slot being slid in the current loop
	 * step.
	 */
	private int animIndex;  
	public DragGridView(Context context) {  
		this(context, null);  
	}  
	public DragGridView(Context context, AttributeSet attrs) {  
		this(context, attrs, 0);  
	}  
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
		dragBackgroundColor = Color.parseColor("#f5f5f5");  
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);  
	}  

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Skips drawing when the grid has no children; otherwise each cell gets a 2-pixel rule
		// along its right edge and its bottom edge, painted over the children because super runs
		// first.
		if (getChildAt(0)!=null) {
			int childCount = getChildCount();
			Paint paint = new Paint();    //实例画笔
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(Color.parseColor("#e5e5e5"));

			for (int i = 0; i < childCount; i++) {
				View cellView = getChildAt(i);
				canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
			}
		}
	}

	//首先将所按的位置的坐标保存，这样在长按时就不用多计算了；  
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {  
		// Every down records its coordinates and reinstalls the long-click listener with this
		// event, so a later long press works from where this touch began; super still decides
		// interception.
		if(ev.getAction()==MotionEvent.ACTION_DOWN) {  
			this.downX=(int)ev.getX();
			this.downY=(int)ev.getY();
			this.touchX=(int)ev.getX();
			this.touchY=(int)ev.getY();
			setOnItemClickListener(ev);
		}  
		return super.onInterceptTouchEvent(ev);  
	}  

	/** 
	 * 当长按时已经拦截了事件，也就是移动时ontouchEvent()就会发生并响应 
	 */  
	@Override  
	public boolean onTouchEvent(MotionEvent ev) {  
		// Drag handling runs only between a long click that built the overlay and the release that
		// removes it; at other times the touch goes straight to the ordinary GridView handling
		// below.
		if(dragView!=null&&dragPosition!=AdapterView.INVALID_POSITION){  
			super.onTouchEvent(ev);  
			int x=(int)ev.getX();  
			int y=(int)ev.getY();  
			switch (ev.getAction()) {  
			case MotionEvent.ACTION_DOWN:{  
				this.downX=(int)ev.getX();
				this.downY=(int)ev.getY();
				this.touchX=(int)ev.getX();
				this.touchY=(int)ev.getY();
				break;  
			}  
			case MotionEvent.ACTION_UP:{  
				// Removing the overlay nulls dragView, so the next gesture skips drag handling
				// until another long click.
				removeDragView();  
				updateTargetPosition(x,y);
				DragAdapter listViewAdapter=(DragAdapter)getAdapter();
				listViewAdapter.resetDragState();
				// Lets parents intercept touches again, undoing the request made when the drag
				// began.
				requestDisallowInterceptTouchEvent(false);
				break;  
			}  

			case MotionEvent.ACTION_MOVE:{  
				moveDragView(x,y,(int)ev.getRawX(),(int)ev.getRawY());

				// While a slide animation runs reorderItems is not called, so a pass of shifts
				// finishes before the next one starts from the exchanged positions.
				if(!animating)
					reorderItems(x,y);

				int position = pointToPosition(x,y);  
				if (position != INVALID_POSITION){  
				}  
				break;  
			}  
			}  
		}  
		return super.onTouchEvent(ev);  
	}  

	/** 
	 * 得到手指移动的位置，即是 targetPosition的位置 
	 * @param x 
	 * @param y 
	 */  
	private void updateTargetPosition(int x, int y){  
		// A release off every item (INVALID_POSITION) or on the fixed slots 0 and 1 keeps the last
		// target, which a running shift animation still exchanges with at its end.
		int position = pointToPosition(x, y);
		if (position > 1)
			targetPosition = position;  
		DragAdapter listViewAdapter=(DragAdapter)getAdapter();  
		listViewAdapter.notifyDataSetChanged();  
	}  

	/** 
	 * 触摸时让拖动条目移动，跟着手指移动 
	 * @param x 
	 * @param y 
	 */  
	private void moveDragView(int x, int y,int rawX,int rawY) {  
		// The overlay is placed in screen coordinates from the raw position minus the grab offset;
		// for example a grab 30 pixels into the cell and a finger at raw x 400 put the overlay's
		// left edge at 370.
		if(dragView!=null){  
			dragLayoutParams.alpha=1.0f;  
			dragLayoutParams.x=rawX-dragOffsetX;  
			dragLayoutParams.y=rawY-dragOffsetY;  
			windowManager.updateViewLayout(dragView, dragLayoutParams);  
		}  
	}  

	/**
	 * Called on each down event; the listener installed here keeps that event, and its coordinates
	 * stand for the touch point when the long click fires.
	 */
	public void setOnItemClickListener(final MotionEvent event) {
		this.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(android.widget.AdapterView<?> parent, View v, int position, long id) {

				//移动开始位置为原始位置
				int x=(int)event.getX();  
				int y=(int)event.getY();  
				originalPosition=position;
				dragPosition=position;  
				//位置0和1不能拖动
				if (originalPosition<=1) { 
					// Returning false leaves the long press unconsumed and no overlay is made, so
					// onTouchEvent keeps its normal path.
					return false;
				} else {
					// Adapter positions count from the first data item, child indexes from the
					// first visible cell, hence the subtraction.
					ViewGroup item=(ViewGroup)getChildAt(dragPosition-getFirstVisiblePosition());
					//把title设为被选中的状态
					TextView tv=(TextView)item.findViewById(R.id.title);
					tv.setSelected(true);  
					tv.setEnabled(false);  

					itemHeight=item.getHeight();
					itemWidth=item.getWidth();

					//找到当前的item数目
					itemCount = DragGridView.this.getCount();  
					int row = itemCount / numColumns;  

					rowCount = itemCount % numColumns > 0 ? row : row + 1;  
					if(dragPosition!=AdapterView.INVALID_POSITION){  
						// Grab offset inside the cell, from the down coordinates recorded in
						// onInterceptTouchEvent.
						dragOffsetX=touchX-item.getLeft();  
						dragOffsetY=touchY-item.getTop();  

						offsetX = (int) (event.getRawX() - x);  
						offsetY = (int) (event.getRawY() - y);  

						dragItem = item;  

						// Dropping the old cache first makes getDrawingCache rebuild it after the
						// background color is set, so the snapshot shows the cell on an opaque
						// background.
						item.destroyDrawingCache();  
						item.setDrawingCacheEnabled(true);  
						item.setBackgroundColor(dragBackgroundColor );  
						Bitmap bmp= Bitmap.createBitmap(item.getDrawingCache());
						vibrator.vibrate(50); 
						startDrag(bmp,(int)event.getRawX(),(int)event.getRawY());  
						// The real cell is hidden so only the floating copy is seen while
						// dragging.
						item.setVisibility(View.INVISIBLE);
						//animating是item移动时生效的动画结束标识
						animating = false;
						// Keeps parents such as a scrolling container from taking the move events
						// of the drag.
						requestDisallowInterceptTouchEvent(true);
						return true;  
					}  
				}
				return false;  
			}  
		});
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//item点击事件	
			}
		});
	}



	/** 
	 * 重新排条目 
	 * @param x 
	 * @param y 
	 */  
	private void reorderItems(int x, int y){  
		//item重新排布时停靠的位置   
		int position = pointToPosition(x,y);  
		//位置0和1固定不动，所以不重新排布
		if (position>1 && position!=AdapterView.INVALID_POSITION && position!=dragPosition) {  
			targetPosition=position;
			//dragPosition与originalPosition不一致时重置dragPosition
			if ( dragPosition!=originalPosition) {
				dragPosition=originalPosition;
			}
			if(dragPosition!=originalPosition&&dragPosition==targetPosition)
				return;
			//移动的距离
			int offest = targetPosition-dragPosition;

			//移动的gap的绝对值:移动距离
			int absGap = Math.abs(offest);

			//如果原始位置等于目标位置，直接退出
			if(targetPosition==dragPosition)
				return;

			((ViewGroup)this.getChildAt(dragPosition)).setVisibility(View.INVISIBLE); 

			Animation animation=null;
			//动画的幅度
			//相邻两个item之间的间距+该item的宽度=每一个item需要Animate的幅度
			float offsetX = (float) gapX / itemWidth + 1;
			// Step sizes are relative to the cell itself: with itemWidth 100 and gapX 1 a
			// neighbour slides 1/100 + 1 = 1.01 widths, one cell plus its gap.
			float offsetY = (float) gapY / itemHeight + 1;


			// Each slot between the drag slot and the target slides one cell toward the drag slot.
			// Dragging from 2 to 5 in four columns: slot 3 slides left one step, slot 4, first of
			// the next row, jumps three steps right and one row up to the end of row 0, and slot 5
			// slides left. Dragging from 5 to 2 mirrors this, with slot 3 jumping three steps left
			// and one row down.
			for (int i = 0; i < absGap; i++) {
				float toX;
				float toY;
				if(offest>0){
					animIndex = dragPosition+i+1;
					//判断移动的两个item中的该次要移动的item是否和移动的item是同一行
					if(dragPosition/numColumns == animIndex/numColumns){
						toY = 0;
						toX = - offsetX;
					} else {
						if(animIndex%4==0){
							toX = 3*offsetX;
							toY = - offsetY;
						}else{
							toY = 0;
							toX = - offsetX;
						}
					}
				} else {
					animIndex = dragPosition-i-1;
					if(dragPosition/numColumns == animIndex/numColumns){
						toY = 0;
						toX = offsetX;
					} else {
						if((animIndex+1)%4==0){
							toX =  -3*offsetX;
							toY =  offsetY;
						}else{
							toY = 0;
							toX = offsetX;
						}
					}
				}
				ViewGroup moveView = (ViewGroup)this.getChildAt(animIndex);
				animation = createTranslateAnimation(toX, toY);
				moveView.startAnimation(animation);
				// The last loop step always reaches targetPosition, dragPosition plus or minus
				// absGap, so this tags the final animation of the pass.
				if (animIndex==targetPosition) {
					lastAnimationTag = animation.toString();
				}
				//动画执行时，animating设置为true，最后一个动画执行完后设置为false
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Every started animation raises the flag; only the tagged one lowers it.
						animating=true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Only the animation of the target cell ends the pass, so the adapter
						// exchange runs once per pass rather than once per shifted cell.
						if(animation.toString().equalsIgnoreCase(lastAnimationTag)){
							((DragAdapter)getAdapter()).exchange(originalPosition, targetPosition);
							//动画完成后，目标位置成为该元素的原始位置
							originalPosition= targetPosition;
							dragPosition = targetPosition;
							animating = false;
						}
					}
				});
			} 
		} 
	}  


	/** 
	 * 移除自定义拖动的View  
	 */  
	private void removeDragView()  
	{  
		// The null check lets both the release and startDrag call this when no overlay is showing.
		if(dragView!=null){  
			windowManager.removeView(dragView);  
			dragView=null;  
		}  
	}  



	/** 
	 * 创建拖动的镜像参数 
	 * @param bm 
	 * @param x 
	 * @param y 
	 */  
	public void startDrag(Bitmap bm, int x, int y) {  
		// Any overlay left from an earlier drag is removed first, so at most one exists.
		removeDragView();  
		dragLayoutParams=new WindowManager.LayoutParams();  
		dragLayoutParams.gravity= Gravity.TOP|Gravity.LEFT;  
		dragLayoutParams.x=x-dragOffsetX;  
		dragLayoutParams.y=y-dragOffsetY;  

		// The window is dragScale times the snapshot: a 100 by 80 bitmap gives a 120 by 96
		// overlay.
		dragLayoutParams.width=(int) (dragScale * bm.getWidth());  
		dragLayoutParams.height= (int) (dragScale * bm.getHeight());  

		// NOT_TOUCHABLE lets touches pass through the overlay to the grid, which keeps receiving
		// the moves; NOT_FOCUSABLE leaves focus with the app window.
		dragLayoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE  
				|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  
				|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format=PixelFormat.TRANSLUCENT;  
		dragLayoutParams.windowAnimations=0;  
		ImageView iv=new ImageView(getContext());  
		iv.setImageBitmap(bm);  
		windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);  
		windowManager.addView(iv, dragLayoutParams);  
		dragView=iv;  
	}  

	/** 
	 * 让GridView按全部内容的高度展开 
	 */  
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// AT_MOST with a huge size lets the grid take the height of all its rows; the shift by two
		// keeps the size inside the bits a measure spec leaves after its two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(  
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);  
	}  

	/** 
	 * 创建平移动画  
	 * @param x X轴移动幅度，相对于自己宽度的比  
	 * @param y Y轴移动幅度，相对于自己高度的比  
	 */  
	public Animation createTranslateAnimation (float x, float y) {
		TranslateAnimation translateAnimation =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0f
						, Animation.RELATIVE_TO_SELF, y);
		// fillAfter keeps the cell drawn at its shifted spot once the 300 ms run ends, although
		// its layout position does not change.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);
		return translateAnimation;
	}

}
