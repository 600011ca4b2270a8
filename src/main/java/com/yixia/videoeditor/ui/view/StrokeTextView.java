/*
 * Draws text with an outline by rendering it twice in onDraw. The first pass uses opaque white
 * with a 3px stroke, fake bold and a shadow layer. The second pass uses the color_FD4C4B color
 * with no stroke, on top of the first. The color is forced on every draw, so a text color set from
 * outside is replaced.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yixia.videoeditor.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {  
	  
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public StrokeTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public StrokeTextView(Context context) {  
        super(context);  
    }  
  
    /**
     * Captured once when the view is built; it is the same TextPaint that TextView draws with, so
     * changes here affect super.onDraw.
     */
    TextPaint paint = this.getPaint();  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
    	 
        setTextColorUseReflection(0xFFFFFFFF); // 设置画笔颜色
        paint.setStrokeWidth(3); // 宽度
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(true);
        paint.setShadowLayer( 1 , 0 , 0 , 0);
        super.onDraw(canvas);  
  
        // The second pass resets stroke, bold and shadow so the fill sits inside the wider white
        // outline.
        setTextColorUseReflection(getResources().getColor(R.color.color_FD4C4B));  
        paint.setStrokeWidth(0);  
        paint.setStyle(Paint.Style.FILL_AND_STROKE);  
        paint.setFakeBoldText(false);
        paint.setShadowLayer( 0 , 0 , 0 , 0);
        super.onDraw(canvas);  
    }  
  
    /**
     * TextView applies its private mCurTextColor to the paint while drawing, so this sets that
     * field as well as the paint. If reflection throws, the stack trace is printed and only the
     * paint color is set.
     */
    private void setTextColorUseReflection(int color) {  
        Field textColorField;  
        try {  
            textColorField = TextView.class.getDeclaredField("mCurTextColor");  
            textColorField.setAccessible(true);  
            textColorField.set(this, color);  
            textColorField.setAccessible(false);  
        } catch (NoSuchFieldException e) {  
            e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        }  
  
        paint.setColor(color);  
  
    }  
}
