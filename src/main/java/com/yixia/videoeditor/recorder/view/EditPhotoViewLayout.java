/*
 * A photo edit panel that inflates a fixed layout into itself, plus a caller-supplied layout,
 * named by a required styled attribute, into a hidden fill container. Tapping the container or
 * calling expandFill shows it with a slide-up animation and swaps the main recycler list for the
 * one in the supplied layout. collapseFill hides it again and brings the main list back. The
 * animating and expanded flags, reset by a handler after animDuration, keep overlapping expand
 * calls from starting. setOnClickListener routes every button and the collapse area to one
 * listener.
 */
package com.yixia.videoeditor.recorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;

@SuppressLint("NewApi")
public class EditPhotoViewLayout extends RelativeLayout {


    public RecyclerView recyclerView;
    public RecyclerView filingRecyclerView;
    private RelativeLayout recyclerLayout;
    private RelativeLayout collapseLayout;
    public ImageView deleteButton;

    public ImageView originalButton;
    private ImageView whirligigView;
    public ImageView squareButton;



    private FrameLayout fillLayout;

    /**
     * Milliseconds that the animating state lasts. It comes from styled attribute index 5, or else
     * the platform's short animation time.
     */
    private Integer animDuration;

    /**
     * True from the start of an expand or collapse until its delayed reset runs. While true,
     * further calls are ignored.
     */
    private Boolean animating = false;
    private Boolean expanded = false;

    public EditPhotoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * This constructor inflates nothing; only the attribute constructors build the child views.
     */
    public EditPhotoViewLayout(Context context) {
        super(context);
    }

    public EditPhotoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    private void initViews(Context context, AttributeSet attrs) {

        final View v = View.inflate(context, R.layout.photoeditviewlayout, this);

        fillLayout = (FrameLayout) v.findViewById(R.id.fill);

        recyclerLayout = (RelativeLayout) v.findViewById(R.id.layout_recyclerView);
        whirligigView = (ImageView) v.findViewById(R.id.whirligig);
        deleteButton = (ImageView) v.findViewById(R.id.delete);
        originalButton = (ImageView) v.findViewById(R.id.original);
        squareButton = (ImageView) v.findViewById(R.id.square);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // Index 0 of the styleable names the layout placed into the fill container. A missing
        // value throws, and because this check runs before the edit-mode check, the layout editor
        // also needs the attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewEditViewLayout);

        int id = a.getResourceId(0, -1);
        if (id == -1) {
            throw new IllegalArgumentException("给控件布局啊");
        }

        // In the layout editor nothing below runs, so the supplied layout is not inflated there.
        if (isInEditMode()) {
            return;
        }

        animDuration = a.getInt(5, getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        View filingView = View.inflate(context, id, null);
        filingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        filingRecyclerView = (RecyclerView) filingView.findViewById(R.id.filing_recyclerView);
        collapseLayout = (RelativeLayout) filingView.findViewById(R.id.collapse);

        fillLayout.addView(filingView);

        // The container starts hidden; expand shows it.
        fillLayout.setVisibility(View.GONE);

        fillLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(fillLayout);
            }
        });


        a.recycle();
    }


    public void expandFill() {
        expand(fillLayout);
    }

    public void collapseFill() {
        // Collapses only while the main list is hidden, which is the state after an expand has
        // swapped it out.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            collapse(fillLayout);
        }
    }


    @Override
    public void setOnClickListener(OnClickListener clicker) {
        whirligigView.setOnClickListener(clicker);
        deleteButton.setOnClickListener(clicker);
        originalButton.setOnClickListener(clicker);
        squareButton.setOnClickListener(clicker);
        collapseLayout.setOnClickListener(clicker);
    }

    /**
     * Swaps the lists and shows the collapse area, then makes the view visible before starting the
     * slide-up animation on it.
     */
    private void showExpanded(final View view) {
        expanded = true;

        recyclerView.setVisibility(View.GONE);
        filingRecyclerView.setVisibility(View.VISIBLE);
        collapseLayout.setVisibility(View.VISIBLE);


        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_up));
    }

    private void showCollapsed(final View view) {
        expanded = false;
        recyclerView.setVisibility(View.VISIBLE);

        view.setVisibility(View.GONE);

        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_down));
    }


    public void expand(final View v) {
        // Ignored while the panel is already expanded or an animation is running.
        if (expanded || animating)
            return;

        showExpanded(v);

        animating = true;
        // After animDuration ms the state settles and new expand or collapse calls are accepted
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expanded = true;
                animating = false;
            }
        }, animDuration);
    }

    public void collapse(final View v) {
        // Unlike expand, only a running animation blocks this call, so collapsing an already
        // collapsed panel replays the slide-down.
        if (animating)
            return;

        showCollapsed(v);

        animating = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expanded = false;
                animating = false;
            }
        }, animDuration);
    }


}
