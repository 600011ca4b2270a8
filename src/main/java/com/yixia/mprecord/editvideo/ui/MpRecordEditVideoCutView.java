/*
 * Runs a video trim control: a strip of thumbnails under a selection frame, with left and right
 * handles and a position indicator that the user drags. initViews finds the child views and caches
 * their RelativeLayout params, and it must run before setData. setData first calls initMedia,
 * which derives the pixel scale and width limits, and then extracts six thumbnails. onTouch sets
 * one dragging flag and passes events to a GestureDetector, whose scroll listener calls
 * shrinkSelection or growSelection. Those shift the cached margins and convert the new pixel span
 * back into startTime and endTime in milliseconds, reporting progress through the callback and the
 * time overlay.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.mprecord.R;
import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.mprecord.base.MpRecordBaseActivity;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoedit.assist.ClipInfo;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 视频时长剪切控件
 */
public class MpRecordEditVideoCutView extends MpRecordEditVideoBaseView implements View.OnClickListener, View.OnTouchListener, MpRecordHorizontalScrollViewEx.FlingListener {

	/** 左侧的拖动控制 **/
	private View leftSeekView;
	/** 右侧的拖动控制 **/
	private View rightSeekView;
	/** 中间中指示时间的拖动控制 **/
	private View seekIndicatorView;
	/** 用来显示可以被剪切的区域 **/
	private View centerScrollView;
	
	/** 包含底部缩略图的容器 **/
	public RelativeLayout selectionSeekView;

	/** 选择的矩形边框 **/
	public MpRecordSelectionView selectionView;
	
	/**
	 * Overlay added to the host activity's content in initViews; during a drag it shows the
	 * dragged handle's time, and otherwise the total selected length.
	 */
	private MpRecordEditVideoTimeView timeView;

	/** 底部缩略图容器(用水平的ScrollView来实现) **/
	public MpRecordHorizontalScrollViewEx thumbnailsScrollView;
	/** 底部缩略内水平容器 **/
	protected LinearLayout thumbnailsContainer;

	/** 用来滑动剪切区域 **/
	private GestureDetector gestureDetector;

	/** 视频的路径 **/
	private String videoPath;

	/**
	 * The top and bottom views follow the selection's left and right margins; clickView takes taps
	 * that jump the indicator.
	 */
	private View topView;
	private View clickView;
	private View bottomView;
	
	/**
	 * These params are the same objects the views hold, so each drag step changes them in place
	 * and reapplies them with setLayoutParams, and the margins add up across steps.
	 */
	private RelativeLayout.LayoutParams centerScrollParams;

	private RelativeLayout.LayoutParams leftSeekParams;
	private RelativeLayout.LayoutParams rightSeekParams;
	private RelativeLayout.LayoutParams indicatorParams;
	
	private RelativeLayout.LayoutParams bottomViewParams;
	private RelativeLayout.LayoutParams topViewParams;
	
	private static final String CLASS_NAME = MpRecordEditVideoCutView.class.getName();
	private boolean firstLayout = true;
	/** 判断是否拨动的左侧的 **/
	public boolean leftDragging;
	/** 判断是否拨动的右侧的 **/
	public boolean rightDragging;
	/** 判断是否正在拖动中指针来改变时间 **/
	public boolean indicatorDragging;
	/** 判断是否点击了选择区域 **/
	public boolean clickDragging;

	/** 底部缩略图的宽度 **/
	protected int thumbnailSize;

	/** 左右选择框的宽度 **/
	public int handleWidth;

	/**
	 * Pixel sizes are set from dp in bindListeners and stay zero until it runs. handleOffset is
	 * the gap from the left handle's margin to the start of the selection content, and
	 * indicatorEdge keeps the indicator that many pixels inside the selection's right end.
	 */
	protected int smallPadding;
	protected int selectionMargin;
	protected int indicatorEdge;
	protected int handleOffset;
	/**
	 * Pixel widths matching minDuration and maxDuration, computed as duration * contentWidth /
	 * durationMs.
	 */
	protected int minSelectionWidth;
	protected int maxSelectionWidth;
	/**
	 * Video length in ms; while it is zero, initMedia has not run its first-time branch.
	 */
	protected int durationMs;
	protected int minDuration;
	protected int maxDuration;
	/**
	 * Strip width that spans the whole video duration.
	 */
	protected int contentWidth;

	/**
	 * Pixels per second of video, used to convert between margins and milliseconds in both
	 * directions.
	 */
	protected float pixelsPerSecond;

	/**
	 * Trimmed range in milliseconds.
	 */
	public int startTime;
	public int endTime;

	public MpRecordEditVideoCutView(Context context, EditCallBack callback) {
		super(context, callback);
	}

	/**
	 * 设置底部缩略内容
	 * @param thumbnails 缩略图的列表
	 */
	public void setImages(ArrayList<Bitmap> thumbnails) {
		// Clearing first means a repeated call replaces the thumbnails instead of appending to
		// them.
		thumbnailsContainer.removeAllViews();

		for(Bitmap b : thumbnails) {
			ImageView iv = new ImageView(context);
			// Each thumbnail is a thumbnailSize square, which is contentWidth / 6, so six of them
			// fill the strip.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(b);
			thumbnailsContainer.addView(iv, params);
		}
	}

	@Override
	public void initViews() {
		
		leftSeekView = findChild(R.id.video_selection_seek_left);
		centerScrollView = findChild(R.id.video_center_scroll_view);
		rightSeekView = findChild(R.id.video_selection_seek_right);
		seekIndicatorView = findChild(R.id.video_selection_seek_iv);
		thumbnailsScrollView = (MpRecordHorizontalScrollViewEx) findChild(R.id.video_thumbnails_background);
		thumbnailsContainer = (LinearLayout) findChild(R.id.video_thumbnails);
		selectionView = (MpRecordSelectionView) findChild(R.id.video_selection);
		selectionSeekView = (RelativeLayout) findChild(R.id.video_selection_seek);
		topView = findChild(R.id.video_top_view);
		bottomView = findChild(R.id.video_bottom_view);
		clickView = findChild(R.id.video_clickview);

		// 为scrollview设置滚动监听
		thumbnailsScrollView.setOnFlingListener(this);

		// 绑定点击,拖动事件
		leftSeekView.setOnTouchListener(this);
		rightSeekView.setOnTouchListener(this);
		seekIndicatorView.setOnTouchListener(this);
		clickView.setOnTouchListener(this);

		// 给这个View添加一个手势识别器gestureDetector
		gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener(this));

		// 初始化布局空间的控制类
		leftSeekParams = (RelativeLayout.LayoutParams) leftSeekView.getLayoutParams();
		rightSeekParams = (RelativeLayout.LayoutParams) rightSeekView.getLayoutParams();
		indicatorParams = (RelativeLayout.LayoutParams) seekIndicatorView.getLayoutParams();
		topViewParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		bottomViewParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
		centerScrollParams = (RelativeLayout.LayoutParams) centerScrollView.getLayoutParams();
		
		// The cast requires the context to be an MpRecordBaseActivity; otherwise it throws
		// ClassCastException.
		timeView = new MpRecordEditVideoTimeView(this.context);
		((MpRecordBaseActivity)context).addContentView(
				timeView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public int getLayoutId() {
		return R.layout.mprecord_editvideo_cut_view;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setData(String path, MpRecordMedia mMedia) {
		initMedia(mMedia);
		// The count of 6 matches thumbnailSize = contentWidth / 6.
		setImages(extractThumbnails(path, 6, BitmapLoader.normalizeRotation(mMedia.mVideoRotation)));
	}

	@Override
	public void bindListeners() {
		// handleOffset and indicatorEdge feed the indicator math, so they are zero until this
		// runs.
		handleWidth = DensityUtils.dp2px(getContext(), 20);
		smallPadding = DensityUtils.dp2px(getContext(), 5);
		selectionMargin = DensityUtils.dp2px(getContext(), 15);
		indicatorEdge = smallPadding;
		handleOffset = handleWidth;
	}

	/**
	 * 初始化缩略图数据，并且对进度条的位置进行适当的缩放
	 */
	public void initMedia(MpRecordMedia yxVideoEditImportMedia) {
			// Only the first call sets scale and layout; later calls just refresh startTime and
			// endTime.
			if (durationMs == 0) {
			videoPath = yxVideoEditImportMedia.getOutputVideoPath();
			// For example, a 1080 px screen at density 3 loses 60 px on each side, giving 960.
			contentWidth = DeviceUtils.getScreenWidth(getContext()) - DensityUtils.dipToPx(20) * 2;
			durationMs = yxVideoEditImportMedia.duration;
			maxDuration = 15 * 60 * 1000; // 15 minutes
			minDuration = 3 * 1000; // 3 seconds
			// A zero duration becomes 1 so the integer divisions below cannot throw
			// ArithmeticException.
			if (this.durationMs == 0) {
				durationMs = 1;
				Log.e("qubian", "init data error duration ==0 ");
			}

			if (this.durationMs < 60 * 1000) {
				// Below one minute the rate is kept exact; e.g. contentWidth 300 over a 7000 ms
				// video gives 42.86, so the strip spans the full width.
				pixelsPerSecond = (contentWidth * 1.f) / (durationMs / 1000.f);
			} else {
				pixelsPerSecond = (contentWidth * 1.f) / (durationMs / 1000.f);
			}
			// mStartTime and mEndTime are multiplied by 1000 and truncated to int.
			startTime = (int) (yxVideoEditImportMedia.mStartTime * 1000);
			endTime = (int) (yxVideoEditImportMedia.mEndTime * 1000);
			// Example: contentWidth 960 with a 30-minute (1,800,000 ms) video gives 900000 * 960 /
			// 1800000 = 480 px.
			maxSelectionWidth = (maxDuration * contentWidth) / durationMs;

			// A range longer than the maximum gets a fixed 10 dp minimum width. Otherwise the
			// minimum is 3 s of pixels, e.g. 3000 * 960 / 7000 = 411 for a 7 s video.
			if ((endTime - startTime) > maxDuration) {
				minSelectionWidth = DensityUtils.dipToPx(10);
			} else {
				minSelectionWidth = (minDuration * contentWidth) / durationMs;
			}
			thumbnailSize = contentWidth / 6;
			// Runs last because updateLayout reads thumbnailSize and the width limits.
			updateLayout();
		} else {
			startTime = (int) (yxVideoEditImportMedia.mStartTime * 1000);
			endTime = (int) (yxVideoEditImportMedia.mEndTime * 1000);
		}
	
	}

	/**
	 * 初始化进度条
	 */
	private void updateLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectionSeekView.getLayoutParams();
		// The container is 10 dp taller than the thumbnails to leave room for the frame.
		params.height = thumbnailSize + DensityUtils.dp2px(getContext(), 10);
		selectionSeekView.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) thumbnailsScrollView.getLayoutParams();
		params.height = thumbnailSize;
		thumbnailsScrollView.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) selectionView.getLayoutParams();
		params.height = thumbnailSize;
		selectionView.setMargin(selectionMargin);
		selectionView.setLayoutParams(params);

		// An over-long range is clipped to startTime + maxDuration, and the right handle and
		// overlays are pulled in. For example, contentWidth 960 with a max width of 480 gives
		// right margins of 480, measured from the strip's right edge. The callback then receives
		// the clipped end.
		if ((this.endTime - this.startTime) > maxDuration) {
			this.endTime = this.startTime + this.maxDuration;

			int length = this.contentWidth - this.maxSelectionWidth;
			this.rightSeekParams.rightMargin = length;
			rightSeekView.setLayoutParams(this.rightSeekParams);

			this.selectionView.setRightMargin(this.rightSeekParams.rightMargin);

			this.topViewParams.rightMargin = length;
			topView.setLayoutParams(this.topViewParams);

			this.bottomViewParams.rightMargin = length;
			bottomView.setLayoutParams(this.bottomViewParams);

			this.centerScrollParams.rightMargin = length;
			centerScrollView.setLayoutParams(this.centerScrollParams);

			if(callback != null){
				callback.onTrimChanged(false, endTime);
			}
		}
		// Shows the selected length, e.g. "07.0" for 7000 ms.
		timeView.showTotalTime(formatTime(endTime - startTime));
	}
	
	/**
	 * Static and holding only a WeakReference, so the detector keeps no strong link to the view.
	 */
	private static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final WeakReference<MpRecordEditVideoCutView> viewRef;

		public ScrollGestureListener(MpRecordEditVideoCutView view) {
			viewRef = new WeakReference<MpRecordEditVideoCutView>(view);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {
			final float x2, y2, x1, y1;
			x2 = e2.getX();
			y2 = e2.getY();
			x1 = e1.getX();
			y1 = e1.getY();

			// For handle and indicator drags, the step size is the distance from the down point to
			// the current point, not the movement since the last event.
			float dx = x2 - x1;
			float dy = y2 - y1;

			MpRecordEditVideoCutView cutview = viewRef.get();
			
			// A "shrink" moves things rightwards: the left handle right, the right handle right
			// (widening the selection), or the indicator right. For click drags, distanceX is
			// previous minus current x, so a negative value means the finger moved right.
			boolean shrink = x2 > x1;
			if(cutview.clickDragging){
				shrink = distanceX < 0;
				
				dx = distanceX;
			}

			if (cutview != null) {
				if (shrink){
					cutview.shrinkSelection(Math.abs((int) dx));
				}else{
					cutview.growSelection(Math.abs((int) dx));
				}

				// Live updates go only to the handle being dragged; indicator moves are reported
				// through onSeekTo instead.
				if (cutview.callback != null) {
					if (cutview.leftDragging) {
						cutview.callback.onTrimChanging(true, cutview.startTime);
					} else if (cutview.rightDragging) {
						cutview.callback.onTrimChanging(false, cutview.endTime);
					}
				}
			}

			return super.onScroll(e1, e2, x2 - x1, dy);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Always handle
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press, exactly one flag is set, chosen by view identity. A tap on clickView also
		// shows the indicator and moves it to the tap's x, measured from the selection's start.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == leftSeekView) {
				leftDragging = true;
				leftSeekView.setPressed(true);
			} else if (v == rightSeekView) {
				rightDragging = true;
				rightSeekView.setPressed(true);
			} else if (v == seekIndicatorView) {
				indicatorDragging = true;
				seekIndicatorView.setPressed(true);
			}else if ( v== clickView) {
				seekIndicatorView.setVisibility(View.VISIBLE);
				clickDragging = true;
				clickView.setPressed(true);
				
				moveIndicator((int)event.getX());
			} 

			// The left handle, indicator and click start at startTime; only the right handle
			// starts at endTime.
			if (callback != null) {
				if (leftDragging || clickDragging || indicatorDragging) {
					callback.onTrimStart(true, startTime);
				}else if (rightDragging) {
					callback.onTrimStart(false, endTime);
				}
			}

		}

		// The release branch runs only when the detector reports the event as unhandled.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			// Let the gesture detector handle the action
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (v == leftSeekView) {
					leftSeekView.setPressed(false);
				} else if (v == rightSeekView) {
					rightSeekView.setPressed(false);
				} else if (v == seekIndicatorView) {
					seekIndicatorView.setPressed(false);
				} else if (v == clickView) {
					clickView.setPressed(false);
				} 

				// 刷新选项
				if (callback != null) {
					if (leftDragging) {
						callback.onTrimChanged(true, startTime);
					} else if (rightDragging) {
						callback.onTrimChanged(false, endTime);
					}  
				}

				// Clearing every flag makes further scroll events move nothing until the next
				// press.
				this.leftDragging = this.rightDragging = this.indicatorDragging = this.clickDragging = false;
				timeView.hideTime();
				timeView.showTotalTime(formatTime(endTime - startTime));
				break;
			default:
				break;
			}
		}

		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	@Override
	public void onFling(boolean arg0) {
	}

	/**
	 * Converts the frame back to milliseconds and returns true only when the range changed.
	 * Example: pps 960/7 ≈ 137.14, left margin 96 and no scroll give a start of about 700; a width
	 * of 411 adds about 2997, for an end near 3697.
	 */
	protected boolean updateTrimRange() {
		if (selectionView.getCurrentWidth() > 0) {
			int newStart = (int) (1000 * (selectionView.getLeftMargin() + thumbnailsScrollView
					.getScrollX()) / pixelsPerSecond);

			int newEnd = (int) (1000 * selectionView.getCurrentWidth() / pixelsPerSecond) + newStart;

			if (startTime != newStart || endTime != newEnd) {
				startTime = newStart;
				endTime = newEnd;

				// Keeps the span at least minDuration by moving endTime, never startTime.
				if ((endTime - startTime) < minDuration) {
					endTime = minDuration + startTime;
				} 
				if ((endTime - startTime) > maxDuration - minDuration) {
					endTime = maxDuration + startTime;
				}

				updateTimeView();
				return true;
			}
		}
		return false;
	}
	
	public void hideTimeView(){
		timeView.setVisibility(View.GONE);
	}
	
	public void showTimeView(){
		timeView.setVisibility(View.VISIBLE);
	}

	/** 设置播放的当前位置 **/
	public void setPlayPosition(int currentTime) {
		seekIndicatorView.setVisibility(View.VISIBLE);
		int selection = leftSeekParams.leftMargin + handleOffset
				+ (int) (pixelsPerSecond * currentTime / 1000);
		
		if (leftSeekParams.leftMargin + handleOffset + selectionView.getCurrentWidth() - indicatorEdge < selection) {
			selection = leftSeekParams.leftMargin + handleOffset + selectionView.getCurrentWidth() - indicatorEdge;
		} 
		indicatorParams.leftMargin = selection;
		seekIndicatorView.setLayoutParams(indicatorParams);
	}

	/** 收缩裁剪裁剪框 **/
	private void shrinkSelection(int delta) {
		if (leftDragging) {
			if (leftSeekParams != null) {
				if (selectionView.getCurrentWidth() - delta < minSelectionWidth) {
					delta = selectionView.getCurrentWidth() - minSelectionWidth;
				}

				if (delta > 0) {
					leftSeekParams.leftMargin += delta;
					leftSeekView.setLayoutParams(leftSeekParams);
					selectionView.setLeftMargin(leftSeekParams.leftMargin);

					topViewParams.leftMargin += delta;
					topView.setLayoutParams(topViewParams);

					bottomViewParams.leftMargin += delta;
					bottomView.setLayoutParams(bottomViewParams);

					centerScrollParams.leftMargin += delta;
					centerScrollView.setLayoutParams(centerScrollParams);

					// While a handle moves, the indicator is parked at the selection start and
					// hidden.
					resetIndicatorPosition();

					updateTrimRange();
				}
			}
		} else if (rightDragging) {
			// The right handle moves right by reducing rightMargin, bounded by the frame's minimum
			// right margin and by maxSelectionWidth.
			if (rightSeekParams != null) {
				if (rightSeekParams.rightMargin > selectionView
						.getMinRightMargin()) {
					if ((rightSeekParams.rightMargin - delta) < selectionView
							.getMinRightMargin()) {
						delta = rightSeekParams.rightMargin
								- selectionView.getMinRightMargin();
					}

					if (selectionView.getCurrentWidth() + delta > maxSelectionWidth) {
						delta = maxSelectionWidth - selectionView.getCurrentWidth();
					}

					if (delta > 0) {
						rightSeekParams.rightMargin -= delta;
						rightSeekView.setLayoutParams(rightSeekParams);
						selectionView.setRightMargin(rightSeekParams.rightMargin);

						topViewParams.rightMargin -= delta;
						topView.setLayoutParams(topViewParams);

						bottomViewParams.rightMargin -= delta;
						bottomView.setLayoutParams(bottomViewParams);

						centerScrollParams.rightMargin -= delta;
						centerScrollView.setLayoutParams(centerScrollParams);

						resetIndicatorPosition();

						updateTrimRange();
					}
				}
			}
		} else if ((indicatorDragging || clickDragging) && indicatorParams != null) {
			// Caps the indicator so its offset from the left handle stays within width -
			// indicatorEdge + handleOffset.
			if ((indicatorParams.leftMargin - leftSeekParams.leftMargin
					+ delta) > (selectionView.getCurrentWidth() - indicatorEdge+ handleOffset)) {
				delta = indicatorParams.leftMargin - leftSeekParams.leftMargin - selectionView.getCurrentWidth() + indicatorEdge - handleOffset;
			}

			if (delta > 0) {
				indicatorParams.leftMargin += delta;
				seekIndicatorView.setLayoutParams(indicatorParams);
			}
			if (callback != null) {
				// Converts the indicator's strip position to milliseconds, e.g. (334 - 60) * 1000
				// / 137 = 2000.
				int selection = (int) ((indicatorParams.leftMargin - handleOffset) * 1000 / pixelsPerSecond);
				callback.onSeekTo(selection);
			}
		}

	}

	/** 放大裁剪框 **/
	private void growSelection(int delta) {
		// Mirror of shrinkSelection, moving things leftwards. The left handle stops at margin 0
		// and at maxSelectionWidth; the right handle grows rightMargin but keeps
		// minSelectionWidth.
		if (leftDragging) {
			if (leftSeekParams != null) {
				if (leftSeekParams.leftMargin > 0) {
					if (leftSeekParams.leftMargin - delta < 0) {
						delta = leftSeekParams.leftMargin;
					}

					if (selectionView.getCurrentWidth() + delta > maxSelectionWidth) {
						delta = maxSelectionWidth - selectionView.getCurrentWidth();
					}

					if (delta > 0) {
						leftSeekParams.leftMargin -= delta;
						leftSeekView.setLayoutParams(leftSeekParams);
						selectionView.setLeftMargin(leftSeekParams.leftMargin);

						topViewParams.leftMargin -= delta;
						topView.setLayoutParams(topViewParams);

						bottomViewParams.leftMargin -= delta;
						bottomView.setLayoutParams(bottomViewParams);

						centerScrollParams.leftMargin -= delta;
						centerScrollView.setLayoutParams(centerScrollParams);

						resetIndicatorPosition();

						updateTrimRange();
					}
				}
			}
		} else if (rightDragging) {
			if (rightSeekParams != null) {
				if (selectionView.getCurrentWidth() - delta < minSelectionWidth) {
					delta = selectionView.getCurrentWidth() - minSelectionWidth;
				}

				if (delta > 0) {
					rightSeekParams.rightMargin += delta;
					rightSeekView.setLayoutParams(rightSeekParams);
					selectionView.setRightMargin(rightSeekParams.rightMargin);

					topViewParams.rightMargin += delta;
					topView.setLayoutParams(topViewParams);

					bottomViewParams.rightMargin += delta;
					bottomView.setLayoutParams(bottomViewParams);

					centerScrollParams.rightMargin += delta;
					centerScrollView.setLayoutParams(centerScrollParams);

					resetIndicatorPosition();

					updateTrimRange();
				}
			}
		} else if ((indicatorDragging || clickDragging) && indicatorParams != null && indicatorParams.leftMargin > 0) {
			// The indicator never goes left of the selection start (left margin + handleOffset).
			if ((indicatorParams.leftMargin - delta) < (leftSeekParams.leftMargin + handleOffset)) {
				delta = indicatorParams.leftMargin - leftSeekParams.leftMargin - handleOffset;
			}

			if (delta > 0) {
				indicatorParams.leftMargin -= delta;
				seekIndicatorView.setLayoutParams(indicatorParams);
			}

			if (callback != null) {
				int selection = (int) ((indicatorParams.leftMargin - handleOffset) * 1000 / pixelsPerSecond);
				callback.onSeekTo(selection);
			}
		}
	}

	/**
	 * 重新安排指针的位置，尽量让时间条的裁剪框和指针的位置放在一起
	 */
	private void resetIndicatorPosition() {
		indicatorParams.leftMargin = leftSeekParams.leftMargin + handleOffset;
		seekIndicatorView.setLayoutParams(indicatorParams);

		seekIndicatorView.setVisibility(View.GONE);
	}

	/** 移动指示器到指定位置 **/
	private void moveIndicator(int delta) {
		indicatorParams.leftMargin = leftSeekParams.leftMargin + handleOffset + delta;

		seekIndicatorView.setLayoutParams(indicatorParams);

		if (callback != null) {
			int selection = (int) ((indicatorParams.leftMargin - handleOffset) * 1000 / pixelsPerSecond);
			callback.onSeekTo(selection);
		}

	}

	/** 设置时间在屏幕上显示的位置及数值 **/
	private void updateTimeView() {
		// Shows the value of the handle being dragged at that handle's x, and hides the total
		// while dragging.
		if (leftDragging) {
			timeView.showTime((int) leftSeekView.getX(), formatTime(startTime));
		} else if (rightDragging) {
			timeView.showTime((int) rightSeekView.getX(), formatTime(endTime));
		}
		
		timeView.hideTotalTime();
	}

	/** 格式化时间为分秒 **/
	private String formatTime(long time) {
		// Example: 75340 ms gives 1 min, 15 s and tenths 3, so "1:15.3"; 7250 ms gives "07.2".
		final long minutes = time / 60000;
		final long seconds = (time % 60000) / 1000;
		long milliSeconds = (time % 60000) % 1000 / 100;

		if (minutes == 0) {
			return String.format("%02d.%d", seconds, milliSeconds);
		} else {
			return String.format("%d:%02d.%d", minutes, seconds, milliSeconds);
		}
	}

	/**
	 * 从各个片段中提取缩略图
	 */
	public ArrayList<Bitmap> extractThumbnails(String videoPath, int thumbnail_size, int rotate) {
		// Splits thumbnail_size thumbnails across the native sequence's clips in proportion to
		// each clip's trimmed length. videoPath is only used to read one frame's width and height.
		ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();

		// Any Exception or OutOfMemoryError ends extraction silently, and the bitmaps gathered so
		// far are returned.
		try {
			int width = 368, height = 640;
			Bitmap b = BitmapLoader.loadVideoFrame(videoPath);
			if (b != null) {
				height = b.getHeight();
				width = b.getWidth();
			}

			byte[] rgb = null;
			float startSpot = 0;

			// Only portrait or square frames get a nonzero startSpot of (h - w) / (2h), e.g.
			// 1280x720 gives 0.21875.
			if (height >= width) {
				startSpot = (float) (height - width) / (height * 2.f);
			}

			ClipInfo info = new ClipInfo(YXVideoEditInterface.getInstance());

			// Four bytes per pixel matches the ARGB_8888 bitmaps filled from this buffer.
			rgb = new byte[width * height * 4];
			int[] size = new int[2];

			for (int i = 0; i < info.getClipNumbers(); i++) {
				float start = info.getClipTrimIn(i);
				float end = info.getClipTrimOut(i);

				long trimLen = (int) (end - start) * 1000000;
				// The share is proportional to the clip's length over the sequence's, e.g. a 4 s
				// clip of 12 with 6 thumbnails gives 2, and never less than 1.
				int trimCount = (int) (((end - start) / YXVideoEditInterface.getInstance()
						.getSequenceDuration()) * thumbnail_size);
				if (trimCount == 0) {
					trimCount = 1;
				}

				// 最后一个片段补足剩余的缩略图个数
				if (i == (info.getClipNumbers() - 1)) {
					trimCount = thumbnail_size - bitmap.size();
				}

				// Samples are spaced evenly across the trimmed span, beginning just after the
				// trim-in point.
				long interval = trimLen / trimCount;
				long delta = (int) start * 1000000 + 100;
				String path = info.getClipFilePath(i);

				// Each clip's getter is opened with the frame size and released after its samples
				// are taken.
				YXVideoEditInterface.getInstance().initThumbnailGetter(path, width, height);

				for (int j = 0; j < trimCount; j++) {
					YXVideoEditInterface.getInstance().getPartialThumbnail(rgb, size,
							delta, startSpot, 1);
					// The bitmap uses the size reported by the native call, not the requested
					// width and height.
					Bitmap bmp = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
					bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgb).position(0));
					bitmap.add(BitmapLoader.rotate(bmp, rotate));
					delta += interval;
				}

				YXVideoEditInterface.getInstance().releaseThumbnailGetter();
			}

			// Drops extras from the front so at most thumbnail_size bitmaps remain.
			if (bitmap.size() > thumbnail_size) {
				int len = bitmap.size() - thumbnail_size;
				for (int i = 0; i < len; i++) {
					bitmap.remove(0);
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

}
