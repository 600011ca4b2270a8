/*
 * Draws a circular progress ring: a full base circle in one colour, then an arc covering the
 * stored fraction in a second colour, either as a stroked arc or a filled wedge. Colours, stroke
 * width and style come from XML attributes when the view is inflated with them. setProgress stores
 * a new fraction and posts a redraw so it can be called from any thread, and onDraw reads the
 * stored values on the next frame.
 */
package com.yixia.video.videoeditor.uilibs.ptr.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.R;

public class MpRefreshProgressBar extends View {
    private Paint paint;
    //     画笔对象
    private int roundColor; //圆环的颜色
    private int roundProgressColor;
    private int textColor;
    //圆环的宽度

    private float roundWidth;
    //    字体大小
    private float textSize;

    /**
     * 0 selects STROKE and 1 selects FILL; any other value makes onDraw skip the progress arc and
     * draw only the base circle.
     */
    private int style;


    /**
     * A fraction of the full circle, drawn as 360 * progress degrees, so 1 closes the ring;
     * MpRefreshView passes values clamped to 0..1.
     */
    private float progress; //进度

    //     圆环的样式 （空心或者实心）
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public MpRefreshProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public MpRefreshProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MpRefreshProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //     实例化画笔对象
        paint = new Paint();
        // With no attributes, as from the one-argument constructor, nothing is read, so both
        // colours and roundWidth stay 0 and style stays STROKE until the setters change them.
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MpRefreshProgressBar);

            //     获取自定义属性和默认值
            roundColor = mTypedArray.getColor(R.styleable.MpRefreshProgressBar_roundColor, 0XFFFF0000);
            roundProgressColor = mTypedArray.getColor(R.styleable.MpRefreshProgressBar_roundProgressColor, 0XFF00FF00);
            // getDimension resolves units to pixels; without the attribute the stroke is 15 pixels
            // wide.
            roundWidth = mTypedArray.getDimension(R.styleable.MpRefreshProgressBar_roundWidth, 15);
            style = mTypedArray.getInt(R.styleable.MpRefreshProgressBar_style, 0);

            mTypedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //     画最外层圆环
        int centre = getWidth() / 2;
        // The circle is centred at (width/2, width/2), so only the width is used and a square view
        // is assumed. Insetting by half the stroke keeps the ring inside the bounds: width 100 and
        // stroke 15 give centre 50 and radius (int) 42.5 = 42.
        int radius = (int) (centre - roundWidth / 2);   // 圆环的半径
        paint.setColor(roundColor); //     设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //     设置空心
        paint.setStrokeWidth(roundWidth);   //     设置圆环的宽度
        paint.setAntiAlias(true);   //     消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);   //     画出圆环
        //      画圆弧，画圆环的进度

        //     设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //     设置圆环的宽度
        paint.setColor(roundProgressColor);  //     设置进度的颜色

        // Uses the same square as the base circle, so the progress arc lies exactly over it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //     用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Starts at angle 0, the 3 o'clock position, and sweeps clockwise; progress 0.25
                // gives a 90 degree arc ending at 6 o'clock.
                canvas.drawArc(oval, 0, 360 * progress, false, paint);  //     根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero sweep is skipped; with useCenter true the arc is drawn as a wedge joined
                // to the centre.
                if (progress != 0) {
                    canvas.drawArc(oval, 0, 360 * progress, true, paint);  //     根据进度画圆弧
                }
                break;
            }
        }
    }

    /**
     * Synchronized with setProgress so a reader on another thread sees the last value written.
     */
    public synchronized float getProgress() {

        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(float progress) {

        this.progress = progress;
        //     可以在非ui进程里面进行刷新
        postInvalidate();
    }


    /**
     * 获取进度条的颜色
     */
    public int getCricleColor() {
        return roundColor;
    }

    /**
     * 设置进度条的颜色
     */
    public void setCricleColor(int cricleColor) {
        // Unlike setProgress, this setter does not request a redraw, and neither do the other
        // setters below; the new value shows on the next draw.
        this.roundColor = cricleColor;
    }

    /**
     * 获取进度条中的颜色
     */
    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    /**
     * 设置进度条中的颜色
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    /**
     * 获取字体的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置字体的颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 获取字体的大小
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 设置字体的大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 获取进度条的宽度
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * 设置进度条的宽度
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
