package app.tooltip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tooltip's own text colour wins over its text appearance's when it draws its text. */
@RunWith(RobolectricTestRunner.class)
public class TooltipDrawableTest {

    @Test
    public void textIsDrawnInTheTooltipsTextColor() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff0000")
                .addAttribute(android.R.attr.text, "收藏成功")
                .build();
        TooltipDrawable tooltip = TooltipDrawable.create(context, attrs);
        tooltip.setBounds(0, 0, 300, 80);

        tooltip.draw(new Canvas(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)));

        assertEquals("收藏成功", tooltip.getText().toString());
        assertEquals(Color.RED, tooltip.textHelper.getTextPaint().getColor());
    }
}
