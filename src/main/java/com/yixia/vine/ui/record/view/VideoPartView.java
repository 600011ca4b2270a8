/*
 * Shows one recorded part as a thumbnail with a selection mask and a delete button, and owns that
 * part's overlay widgets in a shared preview layout. Clicks move mStatus between normal, selected
 * and delete-confirm states. refreshStatus then updates the mask and delete views, and
 * OnStatusChangedListener is told of checks and removals. The thumbnail loads from the part's
 * thumbPath; if that file is missing, a background ffmpeg call creates it first, and scrollY
 * retries loading once the view lies within the window width. Widget views are built from the
 * part's saved widgets or added by the user, kept in mWidgetChildren and mirrored into the part's
 * widgets list.
 */
package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.camera.MediaObject;
import com.yixia.camera.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POWidgetTheme;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoPartView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Decoded thumbnail, held here and recycled by release.
	 */
	private Bitmap mThumbBitmap;
	protected View mRootView;
	protected ImageView mIconView, mDeleteView;
	protected ImageView mMaskView;
	protected MediaObject.MediaPart mMediaPart;
	private ImageFetcher mImageFetcher;
	private int mWindowWidth;
	/**
	 * True while a load is running, so scrollY does not start a second one.
	 */
	private boolean mScroll;
	/**
	 * Set once the thumbnail is shown; after that scrollY no longer loads.
	 */
	private boolean mImageLoadOver;
	protected OnStatusChangedListener mOnStatusChangedListener;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_SELECTED = 1;
	public static final int STATUS_MOVE = 2;
	public static final int STATUS_SELECTED_DELETE = 3;
	public static final int STATUS_PLAYING = 4;

	protected int mStatus = STATUS_NORMAL;
	protected MediaObject mMediaObject;
	/**
	 * Cut range in milliseconds within the part, drawn as a shaded band; an end of zero draws
	 * nothing.
	 */
	private int mCutStartTime;
	private int mCutEndTime;
	private Paint mPaint;
	private int mSpeed = 10;
	private RelativeLayout mPreviewLayout;
	
	/**
	 * Widget views for this part; they are added to mPreviewLayout, not to this view.
	 */
	private ArrayList<VideoEditWidgetView> mWidgetChildren = new ArrayList<VideoEditWidgetView>();
	
	
	public VideoPartView(Context context, MediaObject.MediaPart part, ImageFetcher imageFetcher, int windowWidth,
			boolean loadImage, MediaObject root) {
		this(context, part, imageFetcher, windowWidth,loadImage,root,null);
	}

	public VideoPartView(Context context, MediaObject.MediaPart part, ImageFetcher imageFetcher, int windowWidth,
			boolean loadImage, MediaObject root,RelativeLayout previewLayout) {
		super(context);
		mPreviewLayout = previewLayout;
		this.mWindowWidth = windowWidth;
		this.mMediaPart = part;
		mImageFetcher = imageFetcher;
		this.mMediaObject = root;
		mRootView = LayoutInflater.from(context).inflate(R.layout.view_video_part, this);
		setBackgroundColor(Color.TRANSPARENT);
		// A ViewGroup skips onDraw by default, so this is needed for the cut band to be drawn.
		setWillNotDraw(false);
		mIconView = (ImageView) mRootView.findViewById(R.id.icon);
		mDeleteView = (ImageView) mRootView.findViewById(R.id.delete);
		mMaskView = (ImageView) mRootView.findViewById(R.id.mask);
		mDeleteView.setOnClickListener(this);
		// Hook called from the constructor, before subclass fields are initialised, so overrides
		// must not rely on those fields.
		initClickListener();
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.cover_track));
		mPaint.setStyle(Paint.Style.FILL);
		if (loadImage) {
			loadImage();
		}
	}
	
	protected void initClickListener(){
		setOnClickListener(this);
		mIconView.setOnClickListener(this);
		mMaskView.setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCutEndTime > 0 && mMediaPart != null) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// Pixels per millisecond of the part. For example, width 100, duration 5000 and a cut
			// from 1000 to 3000 shade x 20 to 60.
			float seek = w * 1.0f / (mMediaPart.duration);
			int startPointX = (int) (mCutStartTime * seek);
			int endPointX = (int) (mCutEndTime * seek);
			canvas.drawRect(startPointX, 0, endPointX, h, mPaint);
		}
	};

	public void setShadow(int startTime, int endTime) {
		this.mCutStartTime = startTime;
		this.mCutEndTime = endTime;
		invalidate();
	}

	public void setStatus(int status) {
		mStatus = status;
		refreshStatus();
	}

	public boolean isChecked() {
		return mStatus == STATUS_SELECTED;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Taps on the view, icon or mask toggle selection; the delete button takes its own path
		// below.
		if (v == this||id == R.id.icon||id== R.id.mask) {
			int status = mStatus;
			// A selected part stays selected unless a subclass allows cancelling.
			if (status == STATUS_SELECTED && !canCancelSelected() ) {
				return;
			}
			if (mOnStatusChangedListener != null) {
				// The listener gets the new checked value before mStatus changes, so it sees the
				// old status if it reads this view.
				mOnStatusChangedListener.onVideoPartChecked(this, mMediaPart,status != STATUS_SELECTED);
			}
			if (status != STATUS_SELECTED) {
				mStatus = STATUS_SELECTED;
			} else {
				mStatus = STATUS_NORMAL;
			}
			refreshStatus();
		} else {
			switch (v.getId()) {
			case R.id.delete:
				// Deletion takes two taps. The first enters STATUS_SELECTED_DELETE; the second
				// reports the removal and frees the thumbnail.
				if (mStatus == STATUS_SELECTED_DELETE) {
					if (mOnStatusChangedListener != null) {
						mOnStatusChangedListener.onRemovedPart(VideoPartView.this,mMediaPart);
					}
					release();
				} else {
					mStatus = STATUS_SELECTED_DELETE;
					refreshStatus();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 是否允许在选中状态里面可以取消
	 */
	protected boolean canCancelSelected(){
		return false;
	}
	
	public void release() {
		if (mThumbBitmap != null) {
			if (!mThumbBitmap.isRecycled()) {
				mThumbBitmap.recycle();
			}
			mThumbBitmap = null;
		}
	}

	public void setOnStatusChangedListener(OnStatusChangedListener l) {
		mOnStatusChangedListener = l;
	}

	/**
	 * 滚动
	 */
	public void scrollY() {
		// Loads at most once: it returns while a load is in flight or after one has succeeded. It
		// loads only when the visible rect's right edge is within mWindowWidth; otherwise it
		// clears the flag so a later scroll can retry.
		if (mImageLoadOver || mScroll) {
			return;
		}
		mScroll = true;
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		if (rect.right <= mWindowWidth) {
			loadImage();
		} else {
			mScroll = false;
		}
	}

	public MediaObject.MediaPart getMediaPart() {
		return mMediaPart;
	}

	public interface OnStatusChangedListener {
		/**
		 * 可以删除吗?
		 */
		public boolean canRemove();
		/**
		 * 片段是否选中
		 */
		public void onVideoPartChecked(VideoPartView v, MediaObject.MediaPart part, boolean checked);

		/**
		 * 片段删除
		 */
		public void onRemovedPart(View v, MediaObject.MediaPart part);
	}

	private void loadLocalImage(String path){
		// Decodes only when no usable bitmap is held; an OutOfMemoryError leaves it null and the
		// icon unchanged.
		if (mThumbBitmap == null || mThumbBitmap.isRecycled()) {
			try {
				mThumbBitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				Logger.e(e);
			}
		}
		if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
			try {
				if (mIconView != null) {
					mIconView.setImageBitmap(mThumbBitmap);
					mImageLoadOver = true;
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	private void loadImage() {
		if (mMediaPart != null) {
			// mScroll stays true until the synchronous load returns or the background task
			// finishes.
			mScroll = true;
			if(new File(mMediaPart.thumbPath).exists()){
				loadLocalImage(mMediaPart.thumbPath);
				mScroll = false;
			}else{
				new AsyncTask<Void, Void, Boolean>() {
					
					@Override
					protected Boolean doInBackground(Void... params) {
						//用ffmpeg从片段中取第一帧，缩放为56dip见方的缩略图
						final int dip = 56;
						int s = ConvertToUtils.dipToPX(getContext() , dip);
						String wh = String.format("%dx%d", s,s);
						// Reads the part as raw yuv420p 480x480 frames at 15 fps, scales it to a
						// square s pixels wide and writes one frame to thumbPath.
						String command = String.format("ffmpeg -f rawvideo -pix_fmt yuv420p -s 480x480 -r 15 -i \"%s\" -s %s -vframes 1 \"%s\"",mMediaPart.mediaPath,wh,mMediaPart.thumbPath);
						
						// A zero exit code counts as success; the file's existence is still
						// checked before decoding.
						return UtilityAdapter.FFmpegRun("", command) == 0 ? true : false;
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// Runs on the UI thread, so the icon can be set here. The flag is cleared
						// even on failure, so scrollY can retry.
						if(result && new File(mMediaPart.thumbPath).exists()){
							loadLocalImage(mMediaPart.thumbPath);
						}
						mScroll = false;
					}
				}.execute();
			}
		} else {
			mScroll = false;
		}
	}
	
	public void clearStatus() {
		mStatus = STATUS_NORMAL;
		refreshStatus();
	}

	/**
	 * Handles only the normal and selected states; other states are left to subclasses such as
	 * VideoPartDragView.
	 */
	public void refreshStatus() {
		switch (mStatus) {
		case STATUS_NORMAL:
			mDeleteView.setVisibility(View.GONE);
			mMaskView.setVisibility(View.GONE);
			break;
		case STATUS_SELECTED:
			mDeleteView.setVisibility(View.GONE);
			mMaskView.setVisibility(View.VISIBLE);
			mMaskView.setImageResource(R.drawable.record_part_status_checked);
			break;

		default:
			break;
		}
	}

	public ArrayList<VideoEditWidgetView> getWidgets() {
		return mWidgetChildren;
	}
	
	public void loadWidgets(HashMap<String,POWidgetTheme> iconMaps){
		if(mWidgetChildren != null && mPreviewLayout != null){
			// The first call builds widget views from the part's saved widgets that have an entry
			// in iconMaps; later calls re-add the existing views, undoing cleanWidgets.
			if(mWidgetChildren.size() == 0 && mMediaPart.widgets != null){
				for(ThemeObject.ThemeWidget themeWidget:mMediaPart.widgets){
					Logger.e("[VideoPartView]loadWidgets...name:"+themeWidget.name+"  :"+iconMaps.containsKey(themeWidget.name));
					if(iconMaps.containsKey(themeWidget.name)){
						addWidget(iconMaps.get(themeWidget.name),themeWidget);
					}
				}
			}else{
				for(VideoEditWidgetView widget : mWidgetChildren){
					mPreviewLayout.addView(widget);
				}
			}
		}
	}
	
	public void cleanWidgets(){
		if(mWidgetChildren != null && mPreviewLayout != null){
			// Detaches the views from the preview but keeps them in mWidgetChildren for the next
			// loadWidgets.
			for(VideoEditWidgetView widget : mWidgetChildren){
			    mPreviewLayout.removeView(widget);
			}
		}
	}
	
	public void saveWidgets(){
		//不进行相关的主题数据保存
	}
	
	public void checkAndAddWidget(POWidgetTheme theme,ThemeObject.ThemeWidget themeWidget){
		if(theme != null){
			//选中的控件与新主题同类型时直接更新，否则新增
			VideoEditWidgetView widget = getCheckedWidget();
			// If the checked widget has the same theme type, it is updated in place; otherwise a
			// new widget is added.
			if(widget != null && widget.getPOWidgetTheme() != null  && theme.type == widget.getPOWidgetTheme().type){
				widget.updateTheme(theme);
			}else{
				addWidget(theme,themeWidget);
			}
		}
	}
	
	
	/**
	 * 添加控件
	 * @param widget
	 */
	private void addWidget(POWidgetTheme widget , ThemeObject.ThemeWidget themeWidget){
		// Existing widgets are unchecked before the new one is added to the preview and to
		// mWidgetChildren.
		clearWidgetFocus();
		VideoEditWidgetView v = new VideoEditWidgetView(getContext(),mWindowWidth,mPreviewLayout,widget,themeWidget);
		v.setOnWidgetListener(mOnWidgetListener);
		mPreviewLayout.addView(v);
		mWidgetChildren.add(v);
		// A null themeWidget means a new widget, whose data is appended to the part's widgets;
		// widgets built from the part are already listed there.
		if(themeWidget == null){
			if(mMediaPart.widgets == null){
				mMediaPart.widgets = new ArrayList<ThemeObject.ThemeWidget>();
			}
			mMediaPart.widgets.add(v.getThemeWidget());
		}
		Logger.e("[VideoPartView]addWidget...name:"+(themeWidget == null));
	}
	
	public void clearWidgetFocus(){
		if(mWidgetChildren != null ){
			VideoEditWidgetView v;
			for(int i = 0; i < mWidgetChildren.size();i++){
				v = mWidgetChildren.get(i);
				if(v != null)
					v.clearChecked();
			}
		}
	}
	
	private VideoEditWidgetView getCheckedWidget(){
		if(mWidgetChildren != null ){
			VideoEditWidgetView v;
			// Returns the first checked widget, or null when none is checked.
			for(int i = 0; i < mWidgetChildren.size();i++){
				v = mWidgetChildren.get(i);
				if(v != null && v.hasChecked()){
					return v;
				}
			}
		}
		return null;
	}
	
	public void setSpeed(int speed ){
		// Clamps to 2..30 before storing on the part; for example, 1 becomes 2 and 45 becomes 30.
		// Nothing is stored when there is no part.
		if(speed < 2){
			speed = 2;
		}else if(speed > 30){
			speed = 30;
		}
		if(mMediaPart != null){
			mMediaPart.speed = speed;
		}
	}
	public int getSpeed(){
		// Falls back to 10 when there is no part.
		return mMediaPart != null ? mMediaPart.speed : 10;
	}
	
	/**
	 * 添加的控件状态的改变
	 */
	private VideoEditWidgetView.OnWidgetListener mOnWidgetListener = new VideoEditWidgetView.OnWidgetListener() {

		@Override
		public void onTouchDown() {
			// A touch-down reported by any widget clears the checked state of all of them.
			clearWidgetFocus();
		}

		@Override
		public void onRemoved(VideoEditWidgetView v) {
			// Removes the view and its data from both lists, keeping them in step.
			if(mWidgetChildren != null){
				mWidgetChildren.remove(v);
			}
			if(mMediaPart != null && mMediaPart.widgets != null){
				mMediaPart.widgets.remove(v.getThemeWidget());
			}
		}

		@Override
		public void Ontranslation(VideoEditWidgetView v) {

		}

		@Override
		public void onRoateAndonScale(VideoEditWidgetView v) {
			
		}

	};
}
