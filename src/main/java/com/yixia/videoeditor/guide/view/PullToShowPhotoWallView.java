/*
 * Draws a photo-wall bitmap clipped to a region that runs from the top edge down to a quadratic
 * curve, and reports progress to two listeners while the curve moves. startEntrance waits for the
 * next layout, sizes all geometry from the measured dimensions, then animates the curve's control
 * Y from 0 to a resting Y (14% of the height) over 800 ms. Touch dragging is enabled only after
 * that animation ends. ACTION_MOVE then shifts the control point and keeps the curve's end Y in a
 * band just above it, redrawing each time. onDraw derives alpha, zoom and listener progress from
 * how far the control Y sits past the resting Y, and releaseAnimation runs once to push the curve
 * past the bottom edge.
 */
package com.yixia.videoeditor.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class PullToShowPhotoWallView extends View {
	/**
	 * During the entrance the start listener receives values from 2 down to 1; while dragging past
	 * the resting Y the expand listener receives values clamped to 0..1.
	 */
	public static interface ProgressListener {
		void onProgress(float progress);
	}

	/** 布局的高度和宽度 */
	private float viewHeight, viewWidth;

	/** 曲线的控制点 */
	private float bezierControlX, bezierControlY;

	/** 圆弧型的终点 */
	private float pathEndY;

	/** 中心点X 和 曲线控制点X */
	private float centerX, controlX;

	/** 控制点与终点之间的间距 */
	private float pullOffset;
	
	/** 上滑时控制点与终点之间的最小间距 */
	private float minGap;

	/** 可以上拉的最大高度 */
	private float maxPull;
	
	/** 照片墙图片 */
	private Bitmap photoBitmap;
	
	/**
	 * Filled in by setupSize only when the bitmap decoded; they stay 0 otherwise.
	 */
	private int bitmapHeight;
	private int bitmapWidth;
	
	/**
	 * Set when the entrance ends to resting Y minus pullOffset, which is the end Y at that moment,
	 * so upward drags cannot lift the end point much above where the entrance left it.
	 */
	private float expandThreshold;  // 上滑时终点Y的下限
	
	private RectF srcRect;  // 参见setRectToRect方法
	private RectF dstRect;  // 参见setRectToRect方法
	
	/**通过对图片进行缩放，达到各层次的动画效果*/
	private Matrix drawMatrix;
	
	/** 控制点未超过入场位置时的进度 */
	private ProgressListener startAnimListener;
	
	/** 下滑展开，该过程的进度*/
	private ProgressListener expandAnimListener;
	
	/**
	 * paint carries the per-frame alpha, which drawPhotoWall rewrites before every bitmap draw.
	 */
	private Paint paint, textPaint;

	public PullToShowPhotoWallView(Context context) {
		super(context);
		init();
	}

	public PullToShowPhotoWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToShowPhotoWallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setTextSize(DensityUtils.toPixels(getContext(), 16f));
		textPaint.setColor(getResources().getColor(R.color.color_23232b));
		textPaint.setStrokeWidth(5);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		
		photoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_photo_wall);
		
		drawMatrix  = new Matrix();
	}

	public void setStartAnimUpdateListener(ProgressListener startAnimListener) {
		this.startAnimListener = startAnimListener;
	}

	public void setExpandAnimUpdateListener(ProgressListener expandAnimListener) {
		this.expandAnimListener = expandAnimListener;
	}

	public float getBezierControlY() {
		return bezierControlY;
	}

	public float getBezierControlX() {
		return bezierControlX;
	}

	/** 相册是否显示 */
	private boolean photoWallVisible = false;

	/** 开始释放回弹动画 */
	private boolean releaseStarted = false;
	
	/** 按下时曲线控制点的X */
	private float startControlX;

	/** 是否能拖动 */
	private boolean dragEnabled = false;

	/** 滑动抉择（用来判断上拉还是下拉的） */
	private float dragDistance = 0;

	/** 上一次触摸点的Y */
	private float lastTouchY;

	/** 最后一次点X */
	private float lastTouchX;

	/** 当前触摸点的X */
	private float currentTouchX;

	/** 当前触摸点的Y */
	private float currentTouchY;

	/** 手指的数量 */
	private int pointerCount;

	/** 拖动过程中出现过的最大手指数量，手指数量减少时取消拖动 */
	private int maxPointers;
	
	/**相册是否完全展开*/
	private boolean expanded = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (photoWallVisible) {
			drawPhotoWall(canvas);
		}
	}
	
	/**
	 * The path goes up the left edge, across the top and down the right edge to pathEndY, then
	 * closes with a quadratic curve through (controlX, bezierControlY) back to the left end.
	 * Because the control sits below the end points, the curve bulges downward toward the finger.
	 */
	private void drawPhotoWall(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, pathEndY);
		path.lineTo(0, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth(), pathEndY);
		path.quadTo(controlX, bezierControlY, 0, pathEndY);
		if (photoBitmap != null) {
			float scaleX = 0.0F, scaleY = 0.0F;
			float offsetX = 0.0F;
			float offsetY = 0.0F;
			float offset = bezierControlY - bezierControlX;
			float alpha = 1.0F;
			// Entrance phase, with offset running from -restY to 0. For example, at control Y 0
			// the offset over restY is -1, so progress is 2 and alpha is 0.4; at the resting Y
			// progress is 1 and alpha is 0.2.
			if (offset <= 0) { // 控制点未超过入场位置
				alpha = (1F - offset / bezierControlX) * 0.2F;
				if (startAnimListener != null) {
					startAnimListener.onProgress(1F - offset / bezierControlX);
				}
			} else {
				// With height 1000, maxPull is 950. A control Y of 900 gives offset 760 and
				// progress 0.8, so the zoom is (0.8-0.6)*2.5 = 0.5 and alpha is 1-0.8 = 0.2.
				float progress = offset / maxPull;
				if (progress < 0) {
					progress = 0;
				}
				if (progress > 1) {
					progress = 1;
				}
				
				if (progress < 0.6F) {
					scaleX = scaleY = 0.0F;
				}
				else {  // 进度超过0.6后开始放大
					scaleX = scaleY  = (progress -0.6F) * 2.5f;
				}
				// 透明度先随进度增大，进度超过0.3后逐渐减小
				alpha = progress <= 0.3F ? 0.2F + progress * 2F : 1F + (-1.0F * progress);
				if (expandAnimListener != null) {
					expandAnimListener.onProgress(progress);
				}
			}
			// Zooming works by cropping the source rect inward by up to 8% of the bitmap on each
			// side (at scale 1). FILL then stretches that crop over the whole view, ignoring
			// aspect ratio.
			if (scaleX != 0.0F) {
				offsetX = scaleX * bitmapWidth * 0.08f;
				offsetY = scaleY * bitmapHeight * 0.08f;
			}
			srcRect = new RectF(0 + offsetX, 0+offsetY, bitmapWidth-offsetX, bitmapHeight-offsetY); 
			dstRect = new RectF(0, 0, viewWidth, viewHeight); 
			drawMatrix.reset();
			drawMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
			paint.setAlpha((int) (255.0F * alpha));
			// The save/restore pair keeps the clip path from limiting anything drawn after this
			// method.
			canvas.save();
			canvas.clipPath(path);
			canvas.drawBitmap(photoBitmap, drawMatrix, paint);
			canvas.restore();
		}
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public void startEntrance() {
		animateEntrance();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float moveY, moveX;
		boolean processedTouchEvent = true;
		// getAction() is not masked, so secondary-finger down and up events fall to default. A
		// change in finger count is noticed on the next MOVE through maxPointers.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:   // 手指离开屏幕
			if (photoWallVisible) {
				if (dragEnabled) {
					if (expanded) {
						releaseAnimation();
					}
				}
			} else { // 相册未展示，下滑时需调用父类的事件响应
				// When the wall is hidden, the superclass result decides whether this view keeps
				// receiving the gesture. When it is shown, returning true keeps the stream coming.
				processedTouchEvent = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (photoWallVisible) {
				if (dragEnabled) {
					lastTouchY = event.getY();	
					lastTouchX = event.getX();
					dragDistance = 0;
					startControlX = controlX;
				}
			} else { // 相册未展示，下滑时需调用父类的事件响应
				processedTouchEvent = super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragEnabled) {
				break;
			}
			pointerCount = event.getPointerCount(); // getPointerCount得到的是当前手指的数量
			// maxPointers starts at 0 and only grows. Once fewer fingers remain than the most
			// seen, the drag ends in the release animation, whether or not the wall is expanded.
			if (maxPointers <= pointerCount) { // 手指数量未减少时继续拖动
				maxPointers = pointerCount;
				currentTouchY = event.getY();
				// moveY is positive when the finger moves up, because it is the previous Y minus
				// the current Y.
				moveY = lastTouchY - currentTouchY;
				lastTouchY = currentTouchY;				
				
				currentTouchX = event.getX();
				moveX = lastTouchX - currentTouchX;
				lastTouchX = currentTouchX;				
				controlX -= moveX;
				
				dragDistance += moveY;
				// Net downward travel of more than 100 px, summed over moves since ACTION_DOWN,
				// sets expanded. Nothing here clears it again.
				if (dragDistance < -100 && !expanded) {  // 下拉超过100后，视为展开成功
					expanded = true;
				}

				if (moveY > 0) { // 手指向上滑动
					// Moving up, the gap between control and end may shrink to minGap. After that
					// both points rise together at exactly minGap, and only while the end is still
					// below expandThreshold.
					if ((bezierControlY - pathEndY) <= minGap) {
						if (pathEndY > expandThreshold) {
							// 捕捉点与线保持所对应的距离
							bezierControlY -= moveY;
							pathEndY = bezierControlY - minGap;
						}
					} else {
						bezierControlY -= moveY;
					}
					invalidate(); // 重绘
				} else if (moveY < 0) {
					// Moving down, the gap may grow to pullOffset. After that the end follows the
					// control at exactly pullOffset. With height 1000 the gap therefore stays
					// about 60..90 px.
					if ((bezierControlY - pathEndY) >= pullOffset) {
						bezierControlY -= moveY;
						pathEndY = bezierControlY - pullOffset;
					} else {
						bezierControlY -= moveY;
					}
					invalidate(); // 重绘
				}
			} else {
				releaseAnimation();
			}
			break;
		default:
			break;
		}
		return processedTouchEvent;
	}

	/**
	 * Must run after layout, because every distance scales with the measured height. For height
	 * 1000: pullOffset is 90, minGap is 60, resting Y is 140 and maxPull is 950.
	 */
	private void setupSize(int width, int height) {
		viewHeight = height;
		viewWidth = width;
		pullOffset = viewHeight * 0.09f;
		minGap = (int) (viewHeight * 0.06f);
		centerX = viewWidth / 2f;
		bezierControlX = viewHeight * 0.14f;  // 入场动画结束时控制点的Y坐标
		// 最大拉动距离为视图高度减去入场位置，再加上控制点与终点的间距
		maxPull = viewHeight - bezierControlX + pullOffset;
		controlX = centerX;
		if (photoBitmap != null) {
			bitmapHeight = photoBitmap.getHeight();
			bitmapWidth = photoBitmap.getWidth();
		}
	}

	/**
	 * 入场动画：布局完成后，控制点的Y坐标从0移动到入场位置
	 */
	private void animateEntrance() {
		ViewTreeObserver tree = getViewTreeObserver();
		tree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				ViewTreeObserver obs = getViewTreeObserver();
				// The listener removes itself first, so sizing and the entrance animation run only
				// once per startEntrance call.
				obs.removeGlobalOnLayoutListener(this);
				int measuredHeight = getMeasuredHeight();
				int measuredWidth = getMeasuredWidth();
				setupSize(measuredWidth, measuredHeight);
				ValueAnimator va = ValueAnimator.ofFloat(0F, 1F);
				va.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						photoWallVisible = true; // 相册由不可见到可见
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						dragEnabled = true; // 相册展示完后可以手动控制了
						// expandThreshold is fixed from the final animated position, which is the
						// resting Y minus pullOffset.
						expandThreshold = (bezierControlY - pullOffset);
					}
				});
				va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float animatedValue = (Float) animation.getAnimatedValue();
						// 更新拉起来的y坐标
						bezierControlY = animatedValue * bezierControlX;
						pathEndY = bezierControlY - pullOffset;
						invalidate();
					}
				});
				va.setDuration(800);
				va.setInterpolator(new AccelerateDecelerateInterpolator());
				va.start();
			}
		});
	}

	/**
	 * 释放动画：控制点的Y坐标从当前位置移动到视图高度加上间距的位置，只执行一次
	 */
	public void releaseAnimation() {
		// releaseStarted is set when the animator starts, so any later call, from ACTION_UP or a
		// lost finger, does nothing.
		if (!releaseStarted) {
			// This animates the control Y from where it is to height + pullOffset, so the end Y,
			// kept pullOffset above it, finishes at the bottom edge and the photo covers the whole
			// view.
			final float distance = viewHeight - bezierControlY + pullOffset;
			final float startY = bezierControlY;
			ValueAnimator va = ValueAnimator.ofFloat(0F, 1F);
			va.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					releaseStarted = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}
			});
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (Float) animation.getAnimatedValue();
					float ccdd = distance * animatedValue;
					bezierControlY = ccdd + startY;
					pathEndY = bezierControlY - pullOffset;
					invalidate();
				}
			});
			va.setDuration(1200);
			va.start();
		}
	}
}
