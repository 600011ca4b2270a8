/*
 * Draws a grey pill-shaped background behind the text. onDraw clips to a rounded rectangle whose
 * corner radius is half the height, fills it, and then lets TextView draw the text on top. When
 * mShining is set, the fill uses a three-stop gradient from grey to a lighter grey and back,
 * running from mShineStartX to mShineEndX. CLAMP repeats the end colors beyond those points.
 */
package com.yixia.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BackGroundShineTextView extends TextView {
    private int mHeight;
    private int mWidth;


    private int mRadius;
    private Paint mBackPaint;
    private Paint mShinePaint;
    private boolean mShining=false;


    private LinearGradient mShineGradient;

    private int mShineStartX;
    private int mShineEndX;

    public BackGroundShineTextView(Context context) {
        super(context);
        initPaints();
    }

    public BackGroundShineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        mBackPaint = new Paint();
        //填充颜色
        mBackPaint.setColor(0xFFCCCCCC);

        mShinePaint=new Paint();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes come from onSizeChanged. Before the first size change both are 0, so the rectangle
        // is empty.
        RectF rect = new RectF(0,0,mWidth,mHeight);
        canvas.save();//保存一下canvas状态
        Path path=new Path();
        path.addRoundRect(rect,mHeight/2,mHeight/2, Path.Direction.CW);
        canvas.clipPath(path);
        if (mShining) {
            //set shader
            mShineGradient = new LinearGradient(mShineStartX,0,mShineEndX,mHeight,
                    new int[] {0xFFCCCCCC,0xFFEDEDED,0xFFCCCCCC},
                    new float[] {0,0.5f,1}, Shader.TileMode.CLAMP);
            // The shader stays on mBackPaint afterwards, so later draws keep the gradient even if
            // mShining is cleared.
            mBackPaint.setShader(mShineGradient);
        }
        canvas.drawRect(rect,mBackPaint);
        // Restoring before super.onDraw keeps the rounded clip from cutting into the text drawing.
        canvas.restore();
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //赋值
        mWidth = this.getMeasuredWidth();//获得宽
        mHeight = this.getMeasuredHeight();//获得高
        mRadius = mHeight;
    }
}
