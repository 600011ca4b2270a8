package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Utility class for obtaining theme attributes defined directly on a View.
 *
 * <p>{@link #wrapWithThemeOverlay} wraps a context with a theme wrapper if a
 * {@code materialThemeOverlay} was defined, and applies a {@code theme} on top of it if one was
 * defined as well.
 */
public class ThemeOverlays {

  /**
   * Index 0 is the platform theme attribute and index 1 the Material one; resolveThemeOverlay
   * reads them by these positions.
   */
  public static final int[] themeAttrs =
      new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = new int[] {R.attr.materialThemeOverlay};

  /** Returns the resource ID of the theme defined in the {@code themeAttrs} attributes. */
  @StyleRes
  public static int resolveThemeOverlay(@NonNull Context context, AttributeSet set) {
    // The set alone is read, with no default style, so only a theme written directly on the view
    // counts.
    TypedArray a = context.obtainStyledAttributes(set, themeAttrs);
    int systemThemeOverlayResId = a.getResourceId(0, 0);
    int materialThemeOverlayResId = a.getResourceId(1, 0);
    a.recycle();
    // The platform theme wins when both are set; 0 means neither was defined.
    return systemThemeOverlayResId != 0 ? systemThemeOverlayResId : materialThemeOverlayResId;
  }

  /** Returns the resource ID of the theme defined in the "materialThemeOverlay" attribute. */
  @StyleRes
  public static int readThemeOverlay(
      @NonNull Context context, @Nullable AttributeSet set, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    // Unlike resolveThemeOverlay, this also reads defaults from the default style attribute and
    // style resource.
    TypedArray a = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
    int themeOverlayResid = a.getResourceId(0, 0);
    a.recycle();
    return themeOverlayResid;
  }

  /**
   * Wrap the given context with a themes defined by {@code materialThemeOverlay} and {@code theme}
   * attributes, in that order.
   */
  @NonNull
  public static Context wrapWithThemeOverlay(
      @NonNull Context originalContext,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    int materialThemeOverlayResId = readThemeOverlay(originalContext, attrs, defStyleAttr, defStyleRes);

    // The theme overlay could have already been applied if the current context was already wrapped
    // with the resolved overlay.
    boolean alreadyAppliedThemeOverlay =
        originalContext instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) originalContext).getThemeResId()
            == materialThemeOverlayResId;
    // An id of 0 means no overlay, so the original context is returned unchanged.
    if (materialThemeOverlayResId != 0 && !alreadyAppliedThemeOverlay) {
      Context contextThemeWrapper = new ContextThemeWrapper(originalContext, materialThemeOverlayResId);
      final int systemThemeOverlayResId = resolveThemeOverlay(originalContext, attrs);
      if (systemThemeOverlayResId != 0) {
        // Applied with force true after the overlay so that attributes in the view's theme
        // override the overlay's.
        contextThemeWrapper.getTheme().applyStyle(systemThemeOverlayResId, true);
      }
      return contextThemeWrapper;
    }
    return originalContext;
  }

}
