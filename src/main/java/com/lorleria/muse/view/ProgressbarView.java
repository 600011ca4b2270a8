/*
 * Draws a horizontal progress bar with a two-color gradient fill, a vertical mark at each point
 * where progress was paused, and an optional highlight of the latest paused segment. Values use
 * the scale of max: a value p is drawn at p / max * mwidth pixels from the left. The caller drives
 * it: setProgress moves the fill, onCountPause stores the current progress as a mark,
 * setbLastColor(true) highlights the last segment, and removeProgress steps back through the
 * marks.
 */
package com.lorleria.muse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorleria.muse.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressbarView extends View{
    public interface OnDelProgressListener{
        void onDelProgress();
    }

    private OnDelProgressListener listener;
    private float startX;//起始点坐标
    private float startY;//起始点坐标

    private final int DEFAULT_WIDTH = 450;
    private final int DEFAULT_HEIGTH = 40;
    private final int DEFAULT_MAX = 100;
    private final int DEFAULT_PROGRESS = 0;
    private final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#760000");
    private final int DEFAULT_PROGRESS_BACK_COLOR = Color.parseColor("#EFEFEF");

    private int progress = 0;
    private int max = 100;
    private float mwidth = DEFAULT_WIDTH;
    private float mhight = DEFAULT_HEIGTH;
    private int proColor = DEFAULT_PROGRESS_COLOR;
    private int proBackColor = DEFAULT_PROGRESS_BACK_COLOR;

    private int progressLastColor = proColor;
    private int progressDoubleSegColor = Color.GRAY; // 灰色
    private int proColorStart = DEFAULT_PROGRESS_COLOR;
    private int proColorEnd = DEFAULT_PROGRESS_COLOR;
    private int[] mproColor = new int[] {proColorStart,proColorEnd };
    private boolean bLastColor = false;

    // paint
    private Paint paint;

    // 每次暂停的位置list
    private List<Integer> progressList;

    public ProgressbarView(Context context) {
        this(context, null);
    }

    public ProgressbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    /**
     * Reads the attributes by index, so indexes 0 to 9 must follow the declared order in the
     * ProgressbarView styleable. These values replace the field initializers; for example,
     * progressLastColor defaults to gray here, not to proColor.
     */
    private void initView(Context context,AttributeSet attr, int defStyle){//获取自定义的属性
    	final TypedArray attributes=context.obtainStyledAttributes(attr,
                R.styleable.ProgressbarView, defStyle, 0);
        mwidth = attributes.getDimension(0,
        		DEFAULT_WIDTH);
        mhight = attributes.getDimension(1,
        		DEFAULT_HEIGTH);
        max = attributes.getInteger(2,
        		DEFAULT_MAX);
        progress= attributes.getInteger(3,
        		DEFAULT_PROGRESS);
        proColor=attributes.getColor(4,
        		DEFAULT_PROGRESS_COLOR);
        proBackColor=attributes.getColor(5,
        		DEFAULT_PROGRESS_BACK_COLOR);
        progressDoubleSegColor = attributes.getColor(6,
        		Color.GRAY);
        progressLastColor = attributes.getColor(7,
        		Color.GRAY);
        proColorStart = attributes.getColor(8,
        		DEFAULT_PROGRESS_COLOR);
        proColorEnd = attributes.getColor(9,
        		DEFAULT_PROGRESS_COLOR);
        mproColor[0] = proColorStart;
        mproColor[1] = proColorEnd;

        progressList = new ArrayList<Integer>();
        //画实心矩形
        paint = new Paint();
        paint.setAntiAlias(true);  //消除锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The bar always starts at the top-left corner and uses mwidth and mhight, not the measured
     * size of the view. With max 100, mwidth 450 and progress 40, the fill ends at 180 px. The
     * gradient runs from the start color at the left to the end color at the fill's right edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        this.startX = 0;
        this.startY = 0;

        // 画进度底色
        paint.setColor(proBackColor);
        paint.setStrokeWidth(10);
        canvas.drawRect(startX, startY, mwidth, mhight, paint);

        // 画进度颜色
        Paint paintprogress = new Paint();
        LinearGradient shader =new LinearGradient(startX, startY, (float)progress/max*mwidth, mhight,mproColor,null,Shader.TileMode.MIRROR);
        paintprogress.setColor(proColor);
        paintprogress.setStrokeWidth(4);
        paintprogress.setShader(shader);
        canvas.drawRect(startX, startY, (float)progress/max*mwidth, mhight, paintprogress);

        // 画暂停段落
        paint.setStrokeWidth(4);
        paint.setColor(progressDoubleSegColor);
        if(progressList.size() > 0){
            for(int i=0;i < progressList.size();i++){
                canvas.drawLine((float)progressList.get(i)/max * mwidth, startY, (float)progressList.get(i)/max * mwidth, mhight - startY + startY, paint);
            }
        }

        // 画暂停后最终进度
        paint.setColor(progressLastColor);
        paint.setStrokeWidth(10);
        // With one mark, the highlight runs from 0 to that mark; with more, it runs between the
        // last two marks; with none, nothing is drawn.
        if(bLastColor == true){
            int listSize = progressList.size();
            if(listSize == 1){ // 第一次暂停
                canvas.drawRect(startX, startY, (float)progressList.get(listSize - 1)/max * mwidth, mhight, paint);
            } else if(listSize > 1){ // 多次暂停
                canvas.drawRect((float)progressList.get(listSize - 2)/max * mwidth, startY, (float)progressList.get(listSize - 1)/max * mwidth, mhight, paint);
            }
        }

    }

    public void setDelAllListener(OnDelProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next redraw, because this method does not invalidate.
     */
    public void setMwidth(int width){
    	this.mwidth=width;
    }

    /**
     * Stored marks belong to the old scale, so they are cleared, and the highlight is turned off,
     * which also redraws.
     */
    public void setMax(int max){
        this.max = max;
        progressList.clear();
        onCountResume();
    }

    public int getProgress(){
    	return this.progress;
    }

    public void setProgress(int progress){
    	this.progress=progress;
	    invalidate();
    }

    /**
     * Steps back one segment and returns the new progress. If progress is past the last mark, it
     * drops back to that mark. Otherwise that mark is removed and progress moves to the previous
     * one, or to 0 with a listener call when none remain. With marks [30, 60] and progress 80,
     * three calls return 60, 30 and 0, and the last one notifies the listener.
     */
    public int removeProgress(){
        int temp;

        if(progressList.size() > 0){
            temp = progressList.get(progressList.size()-1);

            if(progress > temp){ // 要删除的进度大于这个点
                progress = temp;
            } else {
                progressList.remove(progressList.size()-1);

                if(progressList.size() == 0){
                    progress = 0;

                    if(listener != null){
                        listener.onDelProgress();
                    }
                } else {
                    progress = progressList.get(progressList.size()-1);
                }
            }
        } else {
            progress = 0;

            if(listener != null){
                listener.onDelProgress();
            }
        }

        temp = progress;
        setbLastColor(false);
        return temp;
    }

    /**
     * Zero and negative values are not stored, so a pause at the very start adds no mark.
     */
    public void addProgress(int progress){
        if(progress > 0){
            progressList.add(progress);
        }
    }

    public void setbLastColor(Boolean flag){
        bLastColor = flag;
        invalidate();
    }

    public void onCountStop(){

    }

    /**
     * No check for duplicates: pausing twice without progress moving stores the same value twice.
     */
    public void onCountPause(){
        addProgress(progress);
    }

    public void onCountResume(){
        setbLastColor(false);
    }

    public int getPauseListSize(){
        return progressList.size();
    }

    public void setPauseListClear(){
        progressList.clear();
    }
}
