/*
 * Renders a subtitle string into an RGBA pixel buffer for a caller that reads raw bytes. Setters
 * store style and layout fields and raise isEdit when a value changes. getFontTextRGBA then calls
 * doneCreate, which draws either one unwrapped line or a StaticLayout wrapped at lineLength. For
 * wrapped text with a shadow key, it also draws a second, stroked and shadowed image. Each render
 * fills a CYXImageBuffer with width, height, byte length and reused ByteBuffer storage, then
 * clears isEdit; the width and height getters only read those cached values.
 */
package com.yixia.videoedit.subtitle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public class YXFontText {
    /**
     * Holds one rendered image: its pixel size, the bitmap's ARGB_8888 pixel bytes, and the number
     * of valid bytes. That count is width*height*4 after a successful render and 0 before one or
     * after an empty or failed one.
     */
    class CYXImageBuffer{
        int width;
        int height;
        ByteBuffer buffer;
        int length;
        CYXImageBuffer(){
            this.width = 0;
            this.height = 0;
            this.buffer = null;
            this.length = 0;
        }
    }

    private static String TAG = "YXFontTextJava";

    private String fontPath = "";
    /**
     * Fallback face used when loading the chosen font throws.
     */
    private String emojiPath = "/system/fonts/AndroidEmoji.ttf";
    private String text = "123汉子ABC465";
    private int fontSize = 30;
    private String fontColor = "#FFFFFF";
    /**
     * Only the value 1 selects a bold style in getTypeFace; any other value is regular. isItalic
     * follows the same rule.
     */
    private int bold = 0;
    private boolean isMultiLine = true;
    /**
     * Wrap width in pixels passed to StaticLayout; it also becomes the image width in multi-line
     * mode.
     */
    private int lineLength = 100;
    private float lineSpace = 1.0f;
    private int textAlign = 0;

    /**
     * Set only by setTextAlign and passed to StaticLayout in multi-line rendering.
     */
    private Layout.Alignment mAlignment;
    private int isItalic =0;
    /**
     * Dirty flag: true means the cached images are stale and getFontTextRGBA renders before
     * copying. It starts true, so the first read always renders.
     */
    boolean isEdit = true;


    /**
     * Read only by doneComputeSize, where it adds a fixed 2dp black shadow to the measuring paint.
     */
    private boolean useShadowLayer = true;
    /**
     * Keys into YXMapSourceMgr; null means no gradient or, for the second key, no outline image.
     */
    private String gradientParamKey = null;
    private String shadowLayerParamKey = null;

    private CYXImageBuffer textImage = new CYXImageBuffer();
    /**
     * Drawn only in multi-line mode when shadowLayerParamKey is set; otherwise it keeps whatever
     * an earlier render left in it.
     */
    private CYXImageBuffer textOutShadowLayerImage = new CYXImageBuffer();


    /**
     * Builds the typeface from the fontPath field, with style taken from isItalic and bold, each
     * on only when it equals 1. If loading throws, it uses the emoji font when that file exists,
     * else the system default, so rendering continues with some face.
     */
    private Typeface getTypeFace(String filePath){
        Typeface typeface;
        try{
            if (1 == isItalic){
               typeface =  Typeface.create(Typeface.createFromFile(fontPath),1 == bold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
            }else {
                typeface = Typeface.create(Typeface.createFromFile(fontPath),1 == bold ? Typeface.BOLD : Typeface.NORMAL);
            }

        }catch (Exception e){
            if (fileIsExists(this.emojiPath)){
                typeface = Typeface.createFromFile(this.emojiPath);
            }else {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }


    /**
     * Returns a rectangle at origin 0,0 sized by the bounds plus padding; bounds of 58x22 with
     * padding 2,2 give 60x24. The bounds' own offsets are dropped and only their size is kept.
     */
    private Rect getTargetRect(Rect Src, int noUseWidth, int noUseHeight)
    {
        Rect rect = new Rect();
        rect.set(0, 0, Src.width()+noUseWidth, Src.height()+noUseHeight);
        return rect;
    }

    /**
     * In multi-line mode the main image's result is returned, and the outline render's result,
     * including -1, is ignored. Single-line mode never renders the outline image.
     */
    public int doneCreate(){
        if(isMultiLine) {
            int ret;
            ret = doneCreateMulti(textImage,false);
            if (null != shadowLayerParamKey) {
                doneCreateMulti(textOutShadowLayerImage,true);
            }
            return ret;
        }else {
            return doneCreateSingle(textImage);
        }
    }

    /**
     * Sets textImage width and height without drawing, and without touching length, buffer or
     * isEdit. Single-line size is the text bounds plus 2 pixels each way; multi-line size comes
     * from a StaticLayout built like the render path's. Returns 0.
     */
    public int doneComputeSize(){
        TextPaint paint = new TextPaint();
        int color = Color.parseColor(fontColor);
        // Alpha is forced to 255, so any alpha in fontColor is dropped. An unparsable color string
        // throws from parseColor, and that exception is not caught here.
        paint.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
        paint.setTextSize(this.fontSize);
        paint.setAntiAlias(true);
        paint.setTypeface(getTypeFace(fontPath));
        if ( !isMultiLine) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            Rect targetRect = getTargetRect(rect, 2, 2);


            textImage.width = targetRect.width();
            textImage.height = targetRect.height();
        } else {
            // 设置阴影
            if (useShadowLayer) {
                // Radius is 2dp in pixels, for example 4px at densityDpi 320.
                paint.setShadowLayer(dp2px(2), 0, 0, Color.BLACK);
            }

            // 设置颜色渐变
            if (null != gradientParamKey) {
                LinearGradient linearGradient = getLinearGradientByKey(gradientParamKey);
                if (linearGradient != null) {
                    paint.setShader(linearGradient);
                }
            }

            // Wraps at lineLength with lineSpace as the spacing multiplier, no added spacing, and
            // font padding included.
            StaticLayout layout = new StaticLayout(text, paint, lineLength, mAlignment, lineSpace, 0, true);
            textImage.width = layout.getWidth();
            textImage.height = layout.getHeight();

        }
        return  0;
    }

    /**
     * Draws the whole text on one line, centered in a bitmap 2 pixels larger than its bounds,
     * copies the pixels into textImage and returns the byte count. It returns 0 for null or empty
     * text, or when any step throws; isEdit then stays true, so the next read tries again.
     */
    public int doneCreateSingle(CYXImageBuffer textImage) {
        Log.e(TAG, "call doneCreate");
        
        try {
            // Resetting first means an early return or an exception leaves the image marked empty
            // instead of keeping the old size.
            int length = 0;
            textImage.length = 0;
            textImage.width = 0;
            textImage.height = 0;

            if (this.text == null || this.text.length() <= 0)
                return 0;

            TextPaint paint = new TextPaint();
            int color = Color.parseColor(fontColor);
            paint.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
            paint.setTextSize(this.fontSize);
            paint.setAntiAlias(true);
            paint.setTypeface(getTypeFace(fontPath));
            // CENTER makes the x passed to drawText the text's horizontal middle, which is paired
            // with targetRect.centerX().
            paint.setTextAlign(Paint.Align.CENTER);

            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            Rect targetRect = getTargetRect(rect, 2, 2);

            // drawText实现居中
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centers the font box vertically: with rect top 0 and bottom 24, and metrics top -28
            // and bottom 8, baseline = (24 - 8 + 28) / 2 = 22.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

            textImage.width = targetRect.width();
            textImage.height = targetRect.height();

            Bitmap bitmap = Bitmap.createBitmap(textImage.width, textImage.height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(this.text, targetRect.centerX(), baseline, paint);

            // Four bytes per ARGB_8888 pixel, so 60x24 gives 5760.
            length = textImage.width * textImage.height * 4;
            // Reallocates only when the buffer is missing or too small, so a smaller image reuses
            // the larger storage and limit marks the valid part.
            if (null == textImage.buffer || length > textImage.buffer.capacity()) {
                textImage.buffer = ByteBuffer.allocate(length);
            }

            textImage.buffer.position(0);
            textImage.buffer.limit(length);
            // copyPixelsToBuffer writes from the current position and advances it, so position is
            // reset afterwards for readers to start at byte 0.
            bitmap.copyPixelsToBuffer(textImage.buffer);
            textImage.buffer.position(0);
            textImage.buffer.limit(length);
            textImage.length = length;

            isEdit = false;
            return length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Wraps the text with StaticLayout and draws it into textImage. When isOutShadowLayer is
     * false, the paint is a fill that may carry a gradient. When it is true, the paint is a
     * fake-bold fill-and-stroke with a shadow taken from the registered shadow parameters. Returns
     * the byte count, 0 for empty text or any outer exception, and -1 when those parameters are
     * missing, disabled or fail to load; size and length then stay 0.
     */
    public int doneCreateMulti(CYXImageBuffer textImage, boolean isOutShadowLayer) {
        Log.e(TAG, "call doneCreate");
   
        try {
            int length = 0;

            textImage.length = 0;
            textImage.width = 0;
            textImage.height = 0;

            if (this.text == null || this.text.length() <= 0) {
                return 0;
            }

            TextPaint paint = new TextPaint();
            int color = Color.parseColor(fontColor);
            paint.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
            paint.setTextSize(this.fontSize);
            paint.setAntiAlias(true);
            paint.setTypeface(getTypeFace(fontPath));

            if (!isOutShadowLayer) {
                // 设置颜色渐变
                if (null != gradientParamKey) {
                    LinearGradient linearGradient = getLinearGradientByKey(gradientParamKey);
                    if (linearGradient != null) {
                        paint.setShader(linearGradient);
                    }
                }
            } else {
                int ret = 0;

                try {
                    YXMapSourceMgr.SYXShadowLayerParam valueGet = YXMapSourceMgr.getShadowLayerValueByKey(shadowLayerParamKey);
                    // An enable0 of 0 counts as disabled, so the outline image is left empty.
                    if (null != valueGet && 0 != valueGet.enable0) {
                        paint.setStrokeWidth(valueGet.strokeWidth * 1);

                        // 设置粗体
                        paint.setFakeBoldText(true);

                        paint.setStrokeJoin(Paint.Join.MITER);

                        paint.setStrokeCap(Paint.Cap.ROUND);

                        paint.setStrokeMiter(valueGet.strokeMiter);

                        // FILL_AND_STROKE fills each glyph and also outlines it by strokeWidth,
                        // with MITER joins limited by strokeMiter.
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        paint.setShadowLayer((valueGet.radius0), (valueGet.dx0), (valueGet.dy0), valueGet.shadowColor0);
                    } else {
                        ret = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

                if (ret < 0){
                    return ret;
                }
            }

            // Uses the same wrap width, alignment and spacing as the main image, so both images
            // are lineLength wide.
            StaticLayout layout = new StaticLayout(this.text, paint, lineLength, this.mAlignment, this.lineSpace, 0, true);
            textImage.width = layout.getWidth();
            textImage.height = layout.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(textImage.width, textImage.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(0, 0);
            layout.draw(canvas);

            length = textImage.width * textImage.height * 4;

            if (null == textImage.buffer || length > textImage.buffer.capacity()) {
                textImage.buffer = ByteBuffer.allocate(length);
            }
            textImage.buffer.position(0);
            textImage.buffer.limit(length);
            bitmap.copyPixelsToBuffer(textImage.buffer);
            textImage.buffer.position(0);
            textImage.buffer.limit(length);
            textImage.length = length;

            isEdit = false;
            return length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Re-renders first when any setter changed state. The caller's buf must hold at least the
     * returned length in bytes. A nonzero isUseShadowLayer selects the shadow image.
     * The buffer position is reset before each read, so the image can be read again without a
     * render.
     */
    public int getFontTextRGBA(byte[]  buf, int isUseShadowLayer){
        Log.e(TAG, "call getFontTextRGBA");
        
        if(isEdit)
            this.doneCreate();

        int length = 0;
        // A stored length of 0, from empty text or a failed render, copies nothing and leaves buf
        // unchanged.
        if(0 == isUseShadowLayer) {
            length = textImage.length;
            if (length > 0) {
                textImage.buffer.position(0);
                textImage.buffer.get(buf, 0, length);
            }
        } else {
            length = textOutShadowLayerImage.length;
            if (length > 0) {
                textOutShadowLayerImage.buffer.position(0);
                textOutShadowLayerImage.buffer.get(buf, 0, length);
            }
        }

        return length;
    }


    /**
     * Returns the width cached by the last render or doneComputeSize without checking isEdit; a
     * zero flag selects the main image.
     */
    public int getFontTextWidth(int isUseShadowLayer){
        Log.e(TAG, "call getFontTextWidth");
        if (0 == isUseShadowLayer) {
            return this.textImage.width;
        }
        else {
            return this.textOutShadowLayerImage.width;
        }
    }
    /**
     * Same as getFontTextWidth, but for height.
     */
    public int getFonttextHeight(int isUseShadowLayer){
        Log.e(TAG, "call getFontTextWidth");
        if (0 == isUseShadowLayer) {
            return this.textImage.height;
        }
        else {
            return this.textOutShadowLayerImage.height;
        }
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * Each setter below raises isEdit only when the new value differs, so setting the same value
     * keeps the cached image. A null string argument throws from compareTo.
     */
    public void setFontPath(String fontPath){
        if(this.fontPath.compareTo(fontPath) != 0)
            isEdit = true;
        this.fontPath = fontPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if(this.text.compareTo(text) != 0)
            isEdit = true;
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        if(this.fontSize != fontSize)
            isEdit = true;
        this.fontSize = fontSize;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold){
        if(this.bold != bold)
            isEdit = true;
        this.bold = bold;
    }

    public boolean isMultiLine() {
        return isMultiLine;
    }

    public void setMultiLine(boolean multiLine) {
        if(this.isMultiLine != multiLine)
            isEdit = true;
        this.isMultiLine = multiLine;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        if(this.lineLength != lineLength)
            isEdit = true;
        this.lineLength = lineLength;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        if(this.lineSpace != lineSpace)
            isEdit = true;
        this.lineSpace = lineSpace;
    }

    public int getTextAlign(){
        return textAlign;
    }

    /**
     * Stores the index and maps it to mAlignment: 1 centers, 2 aligns opposite, and 0 or any other
     * value aligns normal. mAlignment is assigned even when the index is unchanged.
     */
    public void setTextAlign(int align){
        if(this.textAlign != align)
            isEdit = true;
        this.textAlign = align;

        switch (align)
        {
            case 0: //Left
                this.mAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1: //Center
                this.mAlignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2: //Right
                this.mAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                this.mAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

    }

    /**
     * Zero turns the shadow off and any other value turns it on. isEdit is raised only when that
     * on/off state flips, so calling with 1 and then 5 causes no re-render.
     */
    public void setShadowLayer(int enable){
        if(0 == enable && this.useShadowLayer == true){
            isEdit = true;
        }
        else if(0 != enable && this.useShadowLayer == false){
            isEdit = true;
        }

        this.useShadowLayer = (0 == enable) ? false : true;
    }

    /**
     * Raises isEdit when the key changes from null to set, from set to null, or to a different
     * string; a null key removes the gradient.
     */
    public void setGradientKey(String gradientKey){
        if(null != gradientKey && null == this.gradientParamKey){
            isEdit = true;
        }
        else if(null == gradientKey && null != this.gradientParamKey){
            isEdit = true;
        }
        else if(null != gradientKey && null != this.gradientParamKey && this.gradientParamKey.compareTo(gradientKey) != 0 ){
            isEdit = true;
        }

        this.gradientParamKey = gradientKey;
    }

    /**
     * Uses the same change test as setGradientKey; a non-null key makes multi-line doneCreate also
     * render the outline image.
     */
    public void setShadowLayerKey(String shadowLayerKey){
        if (null != shadowLayerKey && null == this.shadowLayerParamKey){
            isEdit = true;
        } else if (null == shadowLayerKey && null != this.shadowLayerParamKey){
            isEdit = true;
        } else if (null != shadowLayerKey && null != this.shadowLayerParamKey && this.shadowLayerParamKey.compareTo(shadowLayerKey) != 0){
            isEdit = true;
        }

        this.shadowLayerParamKey = shadowLayerKey;
    }

    /**
     * Any change of the raw value raises isEdit, although getTypeFace treats only 1 as italic, so
     * changing 0 to 2 re-renders with the same style.
     */
    public void setItalic(int enable){
        if (enable != this.isItalic){
            isEdit = true;
        }
        this.isItalic = enable;
    }

    /**
     * Returns false both for a missing file and when the check throws, for example on a null path.
     */
    public static boolean fileIsExists(String strFile){
        boolean bRet = false;
        try{
            File f = new File(strFile);
            bRet = f.exists();
        }catch (Exception e){
            bRet = false;
        }

        return bRet;
    }
    /**
     * Scales by the system display's densityDpi divided by 160: at 480 dpi, 2dp becomes 6px.
     */
    public static float dp2px(float dp){
        float scale =  Resources.getSystem().getDisplayMetrics().densityDpi;
        return dp * (scale / 160);
    }

    /**
     * Returns null for an unregistered key, which leaves the paint's plain color in use. Otherwise
     * it builds a two-color gradient from a copy of the stored parameters.
     */
    private static LinearGradient getLinearGradientByKey(String strKey) {
        LinearGradient linearGradient = null;
        YXMapSourceMgr.SYXGradientParam valueGet = YXMapSourceMgr.getGradientValueByKey(strKey);
        if (null != valueGet) {
            linearGradient = new LinearGradient(valueGet.x0, valueGet.y0, valueGet.x1, valueGet.y1,
                    valueGet.color0, valueGet.color1, valueGet.tile);
        }
        return linearGradient;
    }
}
