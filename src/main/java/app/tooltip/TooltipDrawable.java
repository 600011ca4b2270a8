/*
 * Draws a tooltip bubble: a Material shape whose bottom edge carries an arrow marker, with one
 * line of text centred in its bounds. The factory methods construct the drawable and then read the
 * Tooltip style for text, colours, padding, margin and minimum size. attachAnchor records the
 * anchor's screen x and visible window frame and keeps them current through a layout listener.
 * draw turns them into a horizontal shift via getXOffset, and createArrowEdge moves the arrow back
 * by the same amount, clamped to the width. setEnterProgress drives an entrance animation by
 * scaling about a point below the bubble and fading the text in.
 */
package app.tooltip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.FloatRange;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.google.android.material.R;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * {@link android.graphics.drawable.Drawable} useful for showing a tooltip.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TooltipDrawable extends MaterialShapeDrawable implements TextDrawableHelper.TextDrawableDelegate {

  /**
   * Theme attribute and fallback style used by both create overloads when resolving the Tooltip
   * attributes.
   */
  @AttrRes public static final int DEFAULT_STYLE_ATTR = R.attr.tooltipStyle;
  @StyleRes public static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_Tooltip;

  @NonNull public final Context context;
  /**
   * Scratch metrics refilled by getTextVerticalOffset on every draw rather than allocated each
   * frame.
   */
  @Nullable public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
  @NonNull public final TextDrawableHelper textHelper = new TextDrawableHelper(this);
  /**
   * Re-reads the anchor's screen x and window frame after each layout pass of a view it is
   * registered on; attachAnchor registers it and detachAnchor removes it.
   */
  @NonNull public final View.OnLayoutChangeListener layoutChangeListener =
          new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom) {
              updateAnchorFromLayout(TooltipDrawable.this, v);
            }
          };

  @Nullable public CharSequence text;
  /**
   * Visible display frame of the anchor's window; getXOffset keeps the bubble inside it.
   */
  @NonNull public final Rect windowFrame = new Rect();
  public int padding;
  public int minWidth;
  public int minHeight;
  public int layoutMargin;
  public int arrowSize;
  /**
   * Canvas scale factors applied in draw around the pivot; setEnterProgress sets both to the
   * animation progress.
   */
  public float scaleX = 1.0f;
  public float scaleY = 1.0f;
  /**
   * Pivot as fractions of the bounds: x stays at the horizontal centre, y starts at the centre and
   * setEnterProgress moves it to 1.2, below the bottom edge.
   */
  public final float pivotX = 0.5f;
  public float pivotY = 0.5f;
  /**
   * Left edge of the anchor on screen, the only coordinate of its location that is kept.
   */
  public int anchorX;
  /**
   * Text opacity from 0 to 1, turned into a 0 to 255 paint alpha in drawText.
   */
  public float textAlpha = 1.0f;
  /**
   * The Tooltip's android:textColor over its text appearance's colour (material 1.4.0 keeps an
   * appearance's colour final, so drawText applies it to the paint).
   */
  @Nullable public ColorStateList textColorOverride;

  @NonNull
  public static TooltipDrawable create(@NonNull Context context) {
    return createFromAttributes(
            context,
            /* attrs= */ null,
            DEFAULT_STYLE_ATTR,
            DEFAULT_STYLE);
  }

  @NonNull
  public static TooltipDrawable create(@NonNull Context context, @Nullable AttributeSet attrs) {
    return createFromAttributes(context, attrs, DEFAULT_STYLE_ATTR, DEFAULT_STYLE);
  }

  @NonNull
  public static TooltipDrawable createFromAttributes(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    // Attributes are applied only after construction, because applyAttributes reads the context
    // field that the constructor sets.
    TooltipDrawable tooltip = new TooltipDrawable(context, attrs, defStyleAttr, defStyleRes);

    tooltip.applyAttributes(attrs, defStyleAttr, defStyleRes);

    return tooltip;
  }

  public TooltipDrawable(
      @NonNull Context context,
      AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    // Density lets the helper measure text in display pixels; centre alignment makes the x passed
    // to drawText the text's midpoint.
    textHelper.getTextPaint().density = context.getResources().getDisplayMetrics().density;
    textHelper.getTextPaint().setTextAlign(Paint.Align.CENTER);
  }

  private void applyAttributes(
          @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    TypedArray a =
            ThemeEnforcement.obtainStyledAttributes(
                    context,
                    attrs,
                    R.styleable.Tooltip,
                    defStyleAttr,
                    defStyleRes);

    // Arrow size comes from a fixed dimension resource, not from the style.
    arrowSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_tooltip_arrowSize);

    // Replaces only the bottom edge, keeping the style's corners and other edges; bounds are still
    // empty here, so onBoundsChange rebuilds the edge once real bounds arrive.
    ShapeAppearanceModel.Builder builder = getShapeAppearanceModel().toBuilder();
    builder.setBottomEdge(createArrowEdge());
    setShapeAppearanceModel(builder.build());

    setText(a.getText(R.styleable.Tooltip_android_text));

    com.google.android.material.resources.TextAppearance textAppearance =
            com.google.android.material.resources.MaterialResources.getTextAppearance(context, a, R.styleable.Tooltip_android_textAppearance);
    // The android:textColor override is read only when a text appearance resolves, and drawText
    // applies it only in that case too.
    if (textAppearance != null) {
      int textColor = R.styleable.Tooltip_android_textColor;
      if (a.hasValue(textColor)) {
        textColorOverride = com.google.android.material.resources.MaterialResources.getColorStateList(context, a, textColor);
      }
    }

    setTextAppearance(textAppearance);

    // Retrieve default values using the theme.
    int defaultTextColor = MaterialColors.getColor(context, R.attr.colorOnBackground, TooltipDrawable.class.getCanonicalName());
    int defaultFillColor = MaterialColors.getColor(context, android.R.attr.colorBackground, TooltipDrawable.class.getCanonicalName());
    // Default fill is colorBackground at alpha 229 with colorOnBackground at alpha 153 composited
    // over it; a white background and black text give a grey of about 95 per channel at alpha 245.
    // A backgroundTint attribute replaces it outright.
    defaultFillColor = ColorUtils.setAlphaComponent(defaultFillColor, 229);
    defaultFillColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(defaultTextColor, 153), defaultFillColor);
    setFillColor(ColorStateList.valueOf(a.getColor(R.styleable.Tooltip_backgroundTint, defaultFillColor)));

    // Stroke colour always comes from colorSurface; no style attribute is read for it.
    int defaultStrokeColor = MaterialColors.getColor(context, R.attr.colorSurface, TooltipDrawable.class.getCanonicalName());
    setStrokeColor(ColorStateList.valueOf(defaultStrokeColor));

    // Missing dimensions default to 0 px, so minimum size and margin then impose nothing.
    padding = a.getDimensionPixelSize(R.styleable.Tooltip_android_padding, 0);
    minWidth = a.getDimensionPixelSize(R.styleable.Tooltip_android_minWidth, 0);
    minHeight = a.getDimensionPixelSize(R.styleable.Tooltip_android_minHeight, 0);
    layoutMargin = a.getDimensionPixelSize(R.styleable.Tooltip_android_layout_margin, 0);

    // Recycled last; the TypedArray must not be read after this.
    a.recycle();
  }

  public void attachAnchor(@Nullable View anchor) {
    // A null anchor is ignored, leaving any earlier recorded position in place.
    if (anchor == null) {
      return;
    }
    // Read once now, since the listener fires only on later layout passes.
    updateAnchorPosition(anchor);
    anchor.addOnLayoutChangeListener(layoutChangeListener);
  }

  public void detachAnchor(@Nullable View anchor) {
    if (anchor == null) {
      return;
    }
    // anchorX and windowFrame keep their last values after detaching.
    anchor.removeOnLayoutChangeListener(layoutChangeListener);
  }

  @Override
  public boolean onStateChange(int[] state) {
    return super.onStateChange(state);
  }

  @Override
  public void onTextSizeChange() {
    // Called by the text helper when its measurements change; invalidating makes the next draw use
    // them.
    invalidateSelf();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    canvas.save();

    // Recomputed on every draw from the latest anchor data.
    float translateX = getXOffset();
    // Lifts the content by the arrow's diagonal minus its size: arrowSize 8 gives 8·√2 − 8 ≈ 3.31
    // px upward.
    float translateY = (float) -(Math.sqrt(2) * arrowSize - arrowSize);

    // Scale comes before translate, so the shift is itself scaled: at scale 0.5 a 20 px shift
    // moves 10 px. With bounds top 0, height 100 and pivotY 1.2, scaling centres on y 120.
    canvas.scale(
            scaleX,
            scaleY,
            getBounds().left + getBounds().width() * pivotX,
            getBounds().top + getBounds().height() * pivotY);
    canvas.translate(translateX, translateY);
    // Shape first, then text on top; restore undoes scale and translation for the caller.
    super.draw(canvas);
    drawText(canvas);
    canvas.restore();
  }

  public final void updateAnchorPosition(@NonNull View anchor) {
    int[] tmpLoc = new int[2];
    anchor.getLocationOnScreen(tmpLoc);
    // Only x is kept; the anchor's vertical position plays no part in the offset.
    anchorX = tmpLoc[0];
    // Nothing is invalidated here: the values take effect on the next draw, and the arrow edge
    // picks them up on the next bounds change.
    anchor.getWindowVisibleDisplayFrame(windowFrame);
  }

  public static void updateAnchorFromLayout(final TooltipDrawable tooltip, final View anchor) {
    tooltip.updateAnchorPosition(anchor);
  }

  public final float getXOffset() {
    float offset = 0f;
    // The right-hand check wins over the left one. Frame right 1080, bounds right 200, anchorX 900
    // and margin 16 give 1080 − 200 − 900 − 16 = −36, a 36 px shift left.
    if (windowFrame.right - getBounds().right - anchorX - layoutMargin < 0) {
      offset = windowFrame.right - getBounds().right - anchorX - layoutMargin;
    } else if (windowFrame.left - getBounds().left - anchorX + layoutMargin > 0) {
      offset = windowFrame.left - getBounds().left - anchorX + layoutMargin;
    }
    return offset;
  }

  private float getTextVerticalOffset() {
    textHelper.getTextPaint().getFontMetrics(fontMetrics);
    // Ascent is negative, so ascent −30 and descent 8 return −11.
    return (fontMetrics.descent + fontMetrics.ascent) / 2f;
  }

  public final float getTextYOffset(@NonNull Rect bounds) {
    // Subtracting the negative midpoint lowers the baseline: centerY 50 gives a baseline at 61,
    // centring the glyphs vertically.
    return bounds.centerY() - getTextVerticalOffset();
  }

  public final void drawText(@NonNull Canvas canvas) {
    if (text == null) {
      return;
    }
    int textY = (int) getTextYOffset(getBounds());
    // Without a text appearance the paint keeps its current state: no state colour, override or
    // fade is applied.
    if (textHelper.getTextAppearance() != null) {
      // The paint takes the drawable's state so state-dependent appearance colours resolve before
      // the override replaces them.
      textHelper.getTextPaint().drawableState = getState();
      textHelper.updateTextPaintDrawState(context);
      if (textColorOverride != null) {
        textHelper.getTextPaint().setColor(
                textColorOverride.getColorForState(getState(), textColorOverride.getDefaultColor()));
      }
      // Alpha is set last because setColor above replaces the whole ARGB value, alpha included;
      // textAlpha 0.5 gives 127.
      textHelper.getTextPaint().setAlpha((int) (255 * textAlpha));
    }
    // Drawn as a single line at the horizontal centre, matching the centre alignment set in the
    // constructor.
    canvas.drawText(text, 0, text.length(), getBounds().centerX(), textY, textHelper.getTextPaint());
  }

  public int getContentPadding() {
    return padding;
  }

  /**
   * Setters here only store the value and invalidate; the new size shows up the next time the
   * intrinsic size is asked for.
   */
  public void setContentPadding(@Px int padding) {
    this.padding = padding;
    invalidateSelf();
  }

  public int getMinWidth() {
    return minWidth;
  }

  public void setMinWidth(@Px int minWidth) {
    this.minWidth = minWidth;
    invalidateSelf();
  }

  public int getMinHeight() {
    return minHeight;
  }

  public void setMinHeight(@Px int minHeight) {
    this.minHeight = minHeight;
    invalidateSelf();
  }

  public void setLayoutMargin(@Px int layoutMargin) {
    this.layoutMargin = layoutMargin;
    invalidateSelf();
  }

  public int getLayoutMargin() {
    return layoutMargin;
  }

  public void setText(@Nullable CharSequence text) {
    // Compared by content: equal text, or null over null, changes nothing and skips remeasuring.
    if (!TextUtils.equals(this.text, text)) {
      this.text = text;
      // Marks the cached width stale so getTextWidth measures again.
      textHelper.setTextWidthDirty(true);
      invalidateSelf();
    }
  }

  public void setTextResource(@StringRes int id) {
    // Resources.getString throws when the id names no string.
    setText(context.getResources().getString(id));
  }

  @Nullable
  public CharSequence getText() {
    return text;
  }

  @Nullable
  public com.google.android.material.resources.TextAppearance getTextAppearance() {
    return textHelper.getTextAppearance();
  }

  public void setTextAppearance(@Nullable com.google.android.material.resources.TextAppearance textAppearance) {
    textHelper.setTextAppearance(textAppearance, this.context);
  }

  public void setTextAppearanceResource(@StyleRes int id) {
    setTextAppearance(new com.google.android.material.resources.TextAppearance(context, id));
  }

  @Override
  public int getIntrinsicWidth() {
    // Padding counts on both sides: padding 12 with 80.4 px of text needs 104.4, which a minWidth
    // of 100 leaves alone and the cast truncates to 104.
    float requiredWidth = padding * 2 + getTextWidth();
    return (int) Math.max(requiredWidth, minWidth);
  }

  @Override
  public int getIntrinsicHeight() {
    // Height is the text size alone; padding is not added, and only minHeight can raise it.
    float requiredHeight = textHelper.getTextPaint().getTextSize();
    return (int) Math.max(requiredHeight, minHeight);
  }

  /**
   * Sets the progress of the entrance transformation of the tooltip.
   *
   * @param progress a value between 0 and 1
   */
  public void setEnterProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    // The pivot stays at 1.2 after the animation ends.
    pivotY = 1.2f;
    scaleX = progress;
    scaleY = progress;
    // Text stays invisible until progress 0.19, then fades in linearly to full at 1; progress
    // 0.595 gives (0.595 − 0.19) / 0.81 = 0.5.
    textAlpha = com.google.android.material.animation.AnimationUtils.lerp(0f, 1f, 0.19f, 1f, progress);
    invalidateSelf();
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The arrow's limits depend on the width, so the bottom edge is rebuilt for every new bounds.
    ShapeAppearanceModel.Builder builder = getShapeAppearanceModel().toBuilder();
    builder.setBottomEdge(createArrowEdge());
    setShapeAppearanceModel(builder.build());
  }


  public final EdgeTreatment createArrowEdge() {
    // The arrow moves opposite to the bubble: an x offset of −36 puts the arrow 36 px right of
    // centre.
    float arrowOffset = -getXOffset();
    // Half of the width left after the arrow's diagonal: width 200 and arrowSize 8 allow about
    // ±94.34 px.
    float allowedEdgeOffset = (float) (getBounds().width() - Math.sqrt(2) * arrowSize) / 2;
    arrowOffset = Math.min(Math.max(arrowOffset, -allowedEdgeOffset), allowedEdgeOffset);
    return new OffsetEdgeTreatment(new MarkerEdgeTreatment(arrowSize), arrowOffset);
  }

  public final float getTextWidth() {
    if (text == null) {
      return 0;
    }
    // The helper reuses its cached width until setText marks it dirty.
    return textHelper.getTextWidth(text.toString());
  }
}
