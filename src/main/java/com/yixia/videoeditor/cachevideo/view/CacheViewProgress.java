/*
 * Flat progress bar that splits its width at a percentage: the left part uses progressPaint and
 * the right part remainderPaint. setDowningProgress stores the percentage, capped at 100, and
 * redraws, setOther fills the bar completely, and the view consumes every touch that reaches it.
 */
package com.yixia.videoeditor.cachevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.videoeditor.R;

public class CacheViewProgress extends View{
	private Paint remainderPaint;
	private Paint progressPaint;
	/**
	 * Percentage of the width drawn in progressPaint; it starts at 50 until a setter runs.
	 */
	private float progress=50;
	public CacheViewProgress(Context context) {
		super(context);
		initPaints(context);
	}

	public CacheViewProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public CacheViewProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}
    private void initPaints(Context context){
    	remainderPaint = new Paint();
    	remainderPaint.setAntiAlias(true);
    	remainderPaint.setStyle(Paint.Style.FILL);
    	remainderPaint.setColor(getResources().getColor(R.color.transparent_black_60));
    	
    	progressPaint = new Paint();
    	progressPaint.setAntiAlias(true);
    	progressPaint.setStyle(Paint.Style.FILL);
    	progressPaint.setColor(getResources().getColor(R.color.white_trans_15));
    	
    }
	/**
	 * Changes only the remainder color and does not invalidate, so it shows at the next redraw.
	 */
	public void setPaintColor(int color){
		remainderPaint.setColor(color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int progressLeft = 0;
		// For example, a width of 300 at 40 percent splits the bar at 120, with the progress part
		// running from 0 to 120 and the remainder from 120 to 300.
		int progressRight = (int)(getWidth()*(progress/100));
		
		int remainderLeft =(int)(getWidth()*(progress/100)) ;
		int remainderRight = getWidth();
		
		canvas.drawRect(progressLeft, 0, progressRight, getHeight(), progressPaint);
		canvas.drawRect(remainderLeft, 0, remainderRight, getHeight(), remainderPaint);
		
		
	}
	
	public void setDowningProgress(float progress){
		this.progress = progress;
		if(this.progress>=100){
			this.progress=100;
		}
		invalidate();
	}
	public void setOther(){
		this.progress = 100;
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps touches from reaching the parent.
		return true;
	}
	
}
