/*
 * Shows one bitmap through drawMatrix and lets one finger drag it and two fingers scale and rotate
 * it about their midpoint. Each gesture step rebuilds tempMatrix from the matrix saved at the
 * gesture's start and copies it into drawMatrix only when isOutOfBounds accepts it, so the image
 * holds its last valid pose. captureBitmap renders that pose into a square, and the static helpers
 * decode a file downsampled toward a requested size.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.yixia.videoeditor.commom.utils.ScreenUtils;

public class TouchImageView extends ImageView {
	float startX = 0f;// 按下时第一个点的X坐标
	float startY = 0f;// 按下时第一个点的Y坐标
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;
	float startAngle = 0f;

	Bitmap bitmap;
	private OnTouchStateListener touchListener;
	Matrix drawMatrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	Matrix startMatrix = new Matrix();
	/**
	 * 0 means no gesture, 1 a one-finger drag and 2 a two-finger scale and rotate.
	 */
	int mode = 0; // none drag zoom
	int viewWidth, viewHeight;
	boolean outOfBounds = false;
	private Context context;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		viewWidth = ScreenUtils.getScreenWidth(context);
		// The view is treated as a square as wide as the screen; the bounds test and captureBitmap
		// both use these sizes.
		viewHeight = viewWidth;
	}
	public void setOnViewTouch(OnTouchStateListener listener){
		touchListener = listener;
	}
	/**
	 * @function:设置显示的图片
	 * @param bitmap
	 *            :传递过来的bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		drawMatrix = new Matrix();
		// Fits the bitmap to the view width, e.g. a 540 px wide bitmap in a 1080 px view is drawn
		// at scale 2, with height scaled by the same factor.
		float scale = viewWidth * 1.0f / this.bitmap.getWidth();
		drawMatrix.postScale(scale, scale);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.save();
			canvas.drawBitmap(bitmap, drawMatrix, null);
			canvas.restore();
		}
	}

	/**
	 * @function:触摸事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(touchListener!=null){
				touchListener.onTouchDown();
			}
			mode = 1;
			startX = event.getX();
			startY = event.getY();
			// The matrix is saved at each finger down, so moves apply the total change since then
			// rather than adding per-event deltas.
			startMatrix.set(drawMatrix);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(touchListener!=null){
				touchListener.onTouchDown();
			}
			mode = 2;
			oldDistance = spacing(event);
			startAngle = calculateRotation(event);
			startMatrix.set(drawMatrix);
			calculateMidPoint(midPoint, event);
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the remaining finger moves nothing until all
		// fingers lift and touch again.
		case MotionEvent.ACTION_POINTER_UP:
			if(touchListener!=null){
				touchListener.onTouchUp();
			}
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 2) {
				tempMatrix.set(startMatrix);
				float rotation = calculateRotation(event) - startAngle;
				// Scale is current over starting finger spacing, e.g. 200 px apart at start and
				// 300 px now gives 1.5; rotation is the change in the finger line's angle in
				// degrees.
				float scale = spacing(event) / oldDistance;
				tempMatrix.postScale(scale, scale,midPoint.x, midPoint.y);
				tempMatrix.postRotate(rotation, midPoint.x, midPoint.y);
				// isOutOfBounds reads tempMatrix, so the candidate must be built before this call.
				outOfBounds = isOutOfBounds();
				if (!outOfBounds) {
					drawMatrix.set(tempMatrix);
					invalidate();
				}
				
			} else if (mode == 1) {
				tempMatrix.set(startMatrix);
				// 从初始状态移动到现在状态的距离
				float distanceX = event.getX() - startX;
				float distanceY = event.getY() - startY;
				tempMatrix.postTranslate(distanceX, distanceY);
				outOfBounds = isOutOfBounds();
				if(!outOfBounds){
					drawMatrix.set(tempMatrix);
					invalidate();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * @function:判断图片是否越界
	 */
	private boolean isOutOfBounds() {
		// With no bitmap every pose counts as out of bounds, so no gesture moves anything.
		if (bitmap == null) {
			return true;
		}
		boolean exceed = false;
		// Maps the four bitmap corners through the matrix's affine entries; with viewWidth 1080
		// the top edge must stay between 360 and 3240 px long, and corners all left of 360 or all
		// right of 720 also fail, likewise vertically with viewHeight.
		float[] value = new float[9];
		tempMatrix.getValues(value);
		// 计算图片四角的坐标
		float upperLeftX = value[0] * 0 + value[1] * 0 + value[2];
		float upperLeftY = value[3] * 0 + value[4] * 0 + value[5];
		float upperRightX = value[0] * bitmap.getWidth() + value[1] * 0
				+ value[2];
		float upperRightY = value[3] * bitmap.getWidth() + value[4] * 0
				+ value[5];
		float lowerLeftX = value[0] * 0 + value[1] * bitmap.getHeight()
				+ value[2];
		float lowerLeftY = value[3] * 0 + value[4] * bitmap.getHeight()
				+ value[5];
		float lowerRightX = value[0] * bitmap.getWidth() + value[1]
				* bitmap.getHeight() + value[2];
		float lowerRightY = value[3] * bitmap.getWidth() + value[4]
				* bitmap.getHeight() + value[5];
		// 上边缘的长度
		double centerVerticePonitDistance = Math.sqrt((upperLeftX - upperRightX) * (upperLeftX - upperRightX) + (upperLeftY - upperRightY) * (upperLeftY - upperRightY));
		// 上边缘长度小于view宽度的1/3或大于3倍时越界
		if (centerVerticePonitDistance < viewWidth / 3 || centerVerticePonitDistance > viewWidth * 3) {
			exceed = true;
			// 四点都小于1/3或大于2/3时越界
		} else if ((upperLeftX < viewWidth / 3 && upperRightX < viewWidth / 3 && lowerLeftX < viewWidth / 3 && lowerRightX < viewWidth / 3)
				|| (upperLeftX > viewWidth * 2 / 3 && upperRightX > viewWidth * 2 / 3 && lowerLeftX > viewWidth * 2 / 3 && lowerRightX > viewWidth * 2 / 3)
				|| (upperLeftY < viewHeight / 3 && upperRightY < viewHeight / 3 && lowerLeftY < viewHeight / 3 && lowerRightY < viewHeight / 3)
				|| (upperLeftY > viewHeight * 2 / 3 && upperRightY > viewHeight * 2 / 3 && lowerLeftY > viewHeight * 2 / 3 && lowerRightY > viewHeight * 2 / 3)) {
			exceed = true;
		}
		return exceed;
	}

	/**
	 * @function(功能):两个手指之间的距离
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void calculateMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * 计算两个手指间的旋转角度
	 */
	private float calculateRotation(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line from the second finger to the first, in degrees
		// between -180 and 180.
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * @function:获取截图
	 */
	public Bitmap captureBitmap() {
		// The output is viewWidth square; parts of the posed image outside it are cut off and
		// uncovered area stays transparent.
		Bitmap screenBitmap = Bitmap.createBitmap(viewWidth, viewWidth,
				Bitmap.Config.ARGB_8888);
		Canvas srcCanvas = new Canvas(screenBitmap);

		srcCanvas.drawBitmap(bitmap, drawMatrix, null);
		srcCanvas.save(Canvas.ALL_SAVE_FLAG);
		srcCanvas.restore();
		return screenBitmap;
	}

	/**
	 * @function:记算压缩尺寸--inSampleSize
	 * @param options
	 *            :options对象
	 * @param reqWidth
	 *            :请求的Bitmap有效宽度
	 * @param reqHeight
	 *            :请求的Bitmap有效高度
	 * @return 返回压缩尺寸
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 获取原始图片宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Stays 1 when the image fits; otherwise the first guess divides the shorter side by its
		// matching requested size, e.g. 4000×3000 against 1080×1920 gives round(3000/1920) = 2.
		int inSampleSize = 1;
		// 原始宽高超要求宽高则计算压缩尺寸
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			// 计算内存
			// 一个像素的内存占用量
			float pixelSize = 2;
			// 原始内存
			final float rawMemory = width * height * pixelSize;
			// 目标内存(即指定宽高所占内存的2倍)
			final float targetMemory = reqWidth * reqHeight * pixelSize * 2;
			 // The factor grows until the sampled image at 2 bytes per pixel needs no more than
			 // twice the requested area's memory: 24,000,000 / 4 = 6,000,000 is under 8,294,400,
			 // so the example keeps 2.
			 while ((rawMemory /(inSampleSize * inSampleSize)) >
			 targetMemory) {
			 inSampleSize++;
			 }
		}
		return inSampleSize;
	}

	/**
	 * @function:根据应用显示尺寸,适量加载图片--释放内存
	 * @param path
	 *            :图片的绝对路径
	 * @param reqWidth
	 *            :请求的宽度(一般为应用宽度)
	 * @param reqHeight
	 *            :请求的高度(一般为应用高度)
	 * @return 返回压缩合适后的图片:bitmap
	 */
	public static synchronized Bitmap decodeSampledBitmap(String path,
			int reqWidth, int reqHeight) {
		// Decodes twice: the bounds-only pass fills outWidth and outHeight without pixels, and the
		// second pass, with the flag cleared, returns the sampled bitmap, since BitmapFactory
		// returns no bitmap while inJustDecodeBounds is set.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 调用上面定义的方法计算inSampleSize值
		BitmapFactory.decodeFile(path, opts); 
		opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
		//保证每次decode的时候BitmapFactory.Options的inJustDecodeBounds处于关闭状态
        opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}
	/**
	 * onTouchDown fires for the first and each added finger, onTouchUp for each finger lifted.
	 */
	public interface OnTouchStateListener{
		void onTouchDown();
		void onTouchUp();
	};
}
