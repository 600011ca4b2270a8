/*
 * Builds a fixed-size interactive banner in code, with a translucent bottom mask and an animated
 * image on its left. A title and a yellow description sit to the image's right, a details label
 * sits in the bottom-right corner, an icon overlaps the image's top-left and a close button sits
 * above the mask. The constructor takes sizes from screen density and orientation, then creates
 * the views so the image has its id before the text views reference it. updateLayout recomputes
 * the sizes and reapplies each view's layout params without recreating any view. Clicks on the
 * mask and on the close area go to the inherited ShutListener.
 */
package com.yixia.sdk.view.interactive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.view.AssetImages;
import com.yixia.sdk.view.gif.GifImageView;
import com.yixia.util.Device;
import com.yixia.util.Logger;
import com.yixia.util.Screen;

import java.util.concurrent.atomic.AtomicInteger;

public class InterView extends BaseInterView {

    /**
     * Generate a value suitable for use in {@link #setId(int)}. This value
     * will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int nextId() {
        // Compare-and-set loop: if another thread changes the counter between get and
        // compareAndSet, it retries with the new value, so each caller gets a distinct id until
        // wrap-around. When the counter holds 0x00FFFFFF, that value is returned and the counter
        // resets to 1.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    public Button closeButton;
    public TextView titleView;
    public TextView desView;
    public GifImageView gifView;
    private int bannerWidth;
    private int bannerHeight;
    private TextView detailsView;
    private Button iconButton;
    private int gifWidth;
    private int gifHeight;

    private int titleWidth;
    private int titleHeight;

    private int desTopDp;
    private int detailsWidth;
    private int detailsHeight;
    private int titleTextSize;
    private int detailsTextSize;
    private int spacing;
    private int iconWidth;
    private int iconHeight;
    private RelativeLayout closeLayout;
    private RelativeLayout bottomMask;
    private float density;
    /**
     * Alias for this view, so layoutRoot sets the banner's own layout params.
     */
    private ViewGroup root = this;

    public InterView(Context context) {
        super(context);

        // Every size below is a dp count times this density; at density 2.0, a portrait banner is
        // 316 x 106 px with spacing of 20 px.
        density = Screen.getScreenDensity(context);
        final int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            computeLandscapeSizes();
        } else {
            computePortraitSizes();
        }

        layoutRoot();

        // Always null during construction. Adding the mask before layoutChildren puts it first in
        // child order, so it draws beneath the other views.
        if (bottomMask == null) {
            bottomMask = new RelativeLayout(getContext());
            layoutBottomMask();
            addView(bottomMask);

            bottomMask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (shutListener != null) {
                        shutListener.onBackgroundClick();
                    }
                }
            });
        }
        layoutChildren();
    }

    @TargetApi(16)
    private void setBackgroundCompat(View view, Drawable background) {
        // setBackgroundDrawable serves API levels below 17; setBackground exists from API 16,
        // which @TargetApi(16) covers.
        if (Device.Info.getSdkVersion() < 17) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    private void layoutRoot() {
        // The extra height leaves a strip three spacings tall above the mask for the close button;
        // at density 2.0 in portrait that is 106 + 60 = 166 px.
        LayoutParams rootLayoutParams = new LayoutParams(bannerWidth, bannerHeight + spacing * 3);
        root.setLayoutParams(rootLayoutParams);
    }

    private void layoutBottomMask() {
        LayoutParams bottomMaskLayoutParams = new LayoutParams(bannerWidth, bannerHeight);
        // Bottom alignment at bannerHeight leaves the top strip uncovered; an alpha of 50 out of
        // 255 gives a light dark tint.
        bottomMaskLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomMaskLayoutParams.topMargin = spacing;
        bottomMask.setLayoutParams(bottomMaskLayoutParams);
        bottomMask.setBackgroundColor(Color.argb(50, 0, 0, 0));
    }

    private void layoutChildren() {
        initGifView();
        initCloseButton();
        initTitle();
        initDes();

        initDetails();
        initIcon();
    }

    private void layoutGif() {
        LayoutParams gifLayoutParams = new LayoutParams(gifWidth, gifHeight);
        // gifHeight equals bannerHeight in both orientations, so bottom alignment makes the image
        // fill the mask's height on the left.
        gifLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        gifView.setLayoutParams(gifLayoutParams);
        // A new id is generated on every call, including from updateLayout. layoutTitle and
        // layoutDes read gifView.getId(), so they must run after this for RIGHT_OF to point at the
        // current id.
        gifView.setId(getViewId());
    }

    private void initCloseButton() {
        closeLayout = new RelativeLayout(getContext());
        layoutCloseLayout();

        addView(closeLayout);
        closeButton = new Button(getContext());
        layoutCloseButton();
        setBackgroundCompat(
                closeButton,
                AssetImages.getDrawable(getContext(), "close3.png"));

        closeLayout.addView(closeButton);

        // The click handler sits on the container, a square three spacings on a side (60 px at
        // density 2.0), rather than on the smaller button.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (shutListener != null) {
                    shutListener.onCloseClick();
                }
            }
        });
    }

    private void layoutCloseButton() {
        LayoutParams layoutParams = new LayoutParams(spacing, spacing);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        // Two spacings down places the button at the bottom of its container, right above the
        // mask's top edge.
        layoutParams.topMargin = spacing * 2;
        closeButton.setLayoutParams(layoutParams);
    }

    private void layoutCloseLayout() {
        LayoutParams closeLayoutParams = new LayoutParams(spacing * 3, spacing * 3);
        closeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(ALIGN_PARENT_TOP);
        closeLayout.setLayoutParams(closeLayoutParams);
    }

    private void initTitle() {
        titleView = new TextView(getContext());
        layoutTitle();
        titleView.setTextColor(Color.parseColor("white"));
        titleView.setMaxLines(2);

        addView(titleView);
    }

    private void layoutTitle() {
        LayoutParams titleLayoutParams = new LayoutParams(titleWidth, titleHeight);
        titleLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        titleLayoutParams.addRule(ALIGN_PARENT_TOP);
        // gifView must already exist with its id, which is why layoutChildren calls initGifView
        // first.
        titleLayoutParams.addRule(RIGHT_OF, gifView.getId());

        // At density 2.0 in portrait this is 40 + 26 = 66 px from the top, 6 px below the mask's
        // top edge at 60 px.
        titleLayoutParams.topMargin = (int) (spacing * 2 + density * 13);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextSize(titleTextSize);
    }

    private void initIcon() {
        iconButton = new Button(getContext());
        layoutIcon();
        setBackgroundCompat(iconButton,
                AssetImages.getDrawable(getContext(), "icon2.png"));
        addView(iconButton);
    }

    private void layoutDes() {
        // Reuses the title's width, height and text size; only the bottom alignment, the colour
        // and the orientation-specific desTopDp set it apart.
        LayoutParams titleLayoutParams = new LayoutParams(titleWidth, titleHeight);
        titleLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        titleLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        titleLayoutParams.addRule(RIGHT_OF, gifView.getId());

        // At density 2.0 in portrait this is 40 + 2.0 * 45 = 130 px.
        titleLayoutParams.topMargin = (int) (spacing * 2 + density * desTopDp);
        desView.setLayoutParams(titleLayoutParams);
        desView.setTextSize(titleTextSize);
    }

    private void initDes() {

        desView = new TextView(getContext());
        layoutDes();
        desView.setTextColor(Color.parseColor("#FFD600"));
        addView(desView);
    }

    private void initDetails() {
        detailsView = new TextView(getContext());
        layoutDetails();
        setBackgroundCompat(detailsView,
                AssetImages.getDrawable(getContext(), "details.png"));
        detailsView.setTextColor(Color.parseColor("#23232B"));
        detailsView.setGravity(Gravity.CENTER);
        addView(detailsView);
    }

    private void layoutDetails() {
        LayoutParams detailsLayoutParams = new LayoutParams(detailsWidth, detailsHeight);
        detailsLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        detailsLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // The margins below are written to the params object already given to the view, so they
        // apply on its next layout pass.
        detailsView.setLayoutParams(detailsLayoutParams);

        detailsLayoutParams.bottomMargin = (int) (5 * density);
        detailsLayoutParams.rightMargin = (int) (5 * density);
        detailsLayoutParams.topMargin = spacing * 2;
        detailsView.setTextSize(detailsTextSize);
    }

    private void computePortraitSizes() {
        bannerWidth = (int) (density * 158);
        bannerHeight = (int) (density * 53);

        gifWidth = (int) (53 * density);
        gifHeight = (int) (53 * density);

        titleWidth = (int) (density * 100);
        titleHeight = (int) (density * 34);
        titleTextSize = 12;
        desTopDp = 45;
        detailsWidth = (int) (density * 40);
        detailsHeight = (int) (density * 14);
        detailsTextSize = 8;

        // spacing is 10 dp in both orientations; the root's extra height, the close container, the
        // close button and the icon offset all derive from it.
        spacing = (int) (10 * density);

        iconWidth = (int) (16 * density);
        iconHeight = (int) (11 * density);
    }

    private void layoutIcon() {
        LayoutParams iconLayoutParams = new LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.addRule(ALIGN_PARENT_LEFT);
        iconLayoutParams.addRule(ALIGN_PARENT_TOP);
        // Three spacings puts the icon's top on the mask's top edge. Because it is added after the
        // image, it draws over the image's top-left corner.
        iconLayoutParams.topMargin = spacing * 3;
        iconButton.setLayoutParams(iconLayoutParams);
    }

    private void computeLandscapeSizes() {
        bannerWidth = (int) (density * 214);
        bannerHeight = (int) (density * 76);

        // Landscape scales each size up; at density 2.0 the banner becomes 428 x 152 px.
        gifWidth = (int) (76 * density);
        gifHeight = (int) (76 * density);

        titleWidth = (int) (density * 118);
        titleHeight = (int) (density * 42);
        titleTextSize = 15;
        desTopDp = 60;
        detailsWidth = (int) (density * 50);
        detailsHeight = (int) (density * 18);
        detailsTextSize = 9;

        spacing = (int) (10 * density);

        iconWidth = (int) (18 * density);
        iconHeight = (int) (13 * density);
    }

    private int getViewId() {
        if (Build.VERSION.SDK_INT >= 17) {
            // View.generateViewId exists from API 17; older versions fall back to the local
            // counter.
            return generateViewId();
        } else {
            return nextId();
        }
    }

    public void updateLayout(boolean isportrait) {
        try {
            if (isportrait) {
                computePortraitSizes();
            } else {
                computeLandscapeSizes();
            }

            // Views are only repositioned, not recreated, so text, visibility and listeners set
            // earlier are kept.
            layoutRoot();
            layoutBottomMask();

            layoutGif();
            layoutCloseLayout();
            layoutCloseButton();
            layoutTitle();
            layoutDes();
            layoutDetails();
            layoutIcon();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    public void initGifView() {
        gifView = new GifImageView(getContext());
        // FIT_XY stretches the image to the square view whatever its aspect ratio.
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutGif();
        addView(gifView);
    }

    public void setBtnText(String text) {
        // Null or empty text is ignored and the previous label stays; setTitle and setDes behave
        // the same way.
        if (null != detailsView && !TextUtils.isEmpty(text)) {
            detailsView.setText(text);
        }
    }

    public void setBtnVisible(boolean isVisable) {
        if (null != detailsView) {
            if (isVisable) {
                detailsView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                detailsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCloseBtnVisible(boolean isVisable) {
        if (null != closeButton) {
            if (isVisable) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                // Hiding the button leaves its container clickable, so taps on the close area
                // still reach onCloseClick.
                closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setDes(String text) {
        if (null != desView && !TextUtils.isEmpty(text)) {
            desView.setText(text);
        }
    }

    public void setDesVisible(boolean isVisable) {
        if (null != desView) {
            if (isVisable) {
                desView.setVisibility(View.VISIBLE);
            } else {
                desView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setShutListener(BaseInterView.ShutListener shutListener) {
        // BaseInterView reads this field for the countdown callback, and release clears it.
        this.shutListener = shutListener;
    }

    public void setTitle(String text) {
        if (null != titleView && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public void setTitleVisible(boolean isVisable) {
        if (null != titleView) {
            if (isVisable) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
