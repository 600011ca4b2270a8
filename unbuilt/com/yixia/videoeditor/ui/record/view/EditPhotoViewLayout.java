/*
 * Photo editing panel that swaps a main list for an expandable panel with a slide animation.
 * initViews inflates the panel's own layout, then inflates a second layout named by a required
 * styled attribute into fillLayout. That layout stays hidden until expandView shows it and hides
 * mainRecyclerView, and collapseView reverses the swap. The animating flag, cleared by a Handler
 * after animDuration milliseconds, makes calls during a transition do nothing. setOnClickListener
 * hands one listener to the four buttons and the collapse area, so callers tell them apart by view
 * id.
 */
package com.yixia.videoeditor.ui.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;

/**
 * 图片编辑布局，可展开/收起列表
 */
@SuppressLint("NewApi")
public class EditPhotoViewLayout extends RelativeLayout {

	/** 外层layout **/
	private FrameLayout fillLayout;
	/** filing view **/
	public RecyclerView expandedRecyclerView;
	/** child recyclerView **/
	public RecyclerView mainRecyclerView;
	/** 收起 **/
	private RelativeLayout collapseLayout;
	/** layout_recyclerView **/
	private RelativeLayout recyclerLayout;
	/** 动画标志 or 收起展开标志 **/
	private Boolean animating = false, expanded = false;
	/** 动画时间 **/
	private Integer animDuration;

	private Animation animation;

	private ImageView whirligigButton;

	public ImageView deleteButton;
	public ImageView originalButton;
	public ImageView squareButton;

	/**
	 * Does not call initViews, so with this constructor every child view field stays null.
	 */
	public EditPhotoViewLayout(Context context) {
		super(context);
	}

	public EditPhotoViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public EditPhotoViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		View view = View.inflate(context, R.layout.photoeditviewlayout, this);// 创建view本身，父层使用merge
		fillLayout = (FrameLayout) view.findViewById(R.id.fill);
		recyclerLayout = (RelativeLayout) view.findViewById(R.id.layout_recyclerView);
		whirligigButton = (ImageView) view.findViewById(R.id.whirligig);
		deleteButton = (ImageView) view.findViewById(R.id.delete);
		originalButton = (ImageView) view.findViewById(R.id.original);
		squareButton = (ImageView) view.findViewById(R.id.square);
		mainRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewEditViewLayout);
		// The resource at index 0 of PreviewEditViewLayout is required; without it the constructor
		// throws IllegalArgumentException.
		int resId = typedArray.getResourceId(0, -1);
		if (resId == -1) {
			throw new IllegalArgumentException("给控件布局啊");
		}

		// In the layout editor, stops after the base layout, skipping the extra layout and the
		// animation setup.
		if (isInEditMode()) {
			return;
		}

		// Index 5 gives the transition time in milliseconds, defaulting to the platform's short
		// animation time.
		animDuration = typedArray.getInt(5, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

		View layout = View.inflate(context, resId, null);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		expandedRecyclerView = (RecyclerView) layout.findViewById(R.id.filing_recyclerView);// 扩展的recyclerView
		collapseLayout = (RelativeLayout) layout.findViewById(R.id.collapse);
		fillLayout.addView(layout);
		// Starts hidden until expand or expandView shows it.
		fillLayout.setVisibility(View.GONE);

		// 点击时展开
		fillLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				expandView(fillLayout);
			}
		});

		typedArray.recycle();
	}

	public void expand() {
		expandView(fillLayout);
	}

	public void collapse() {
		// Acts only while the main list is hidden, that is after an expand; collapseView itself
		// has no such check.
		if (mainRecyclerView.getVisibility() != View.VISIBLE) {
			collapseView(fillLayout);
		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param mOnClickListener
	 */
	@Override
	public void setOnClickListener(OnClickListener mOnClickListener) {
		// Does not call super, so no listener is set on this layout itself; clicks come from the
		// child controls instead.
		whirligigButton.setOnClickListener(mOnClickListener);
		deleteButton.setOnClickListener(mOnClickListener);
		originalButton.setOnClickListener(mOnClickListener);
		squareButton.setOnClickListener(mOnClickListener);
		collapseLayout.setOnClickListener(mOnClickListener);
	}

	/**
	 * collapseLayout and expandedRecyclerView are made visible here, and hideExpandedView hides
	 * them only by hiding the container that holds them.
	 */
	private void showExpandedView(View expandedView) {
		expanded = true;
		mainRecyclerView.setVisibility(View.GONE);
		expandedRecyclerView.setVisibility(View.VISIBLE);
		collapseLayout.setVisibility(View.VISIBLE);
		expandedView.setVisibility(View.VISIBLE);
		expandedView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_up));
	}

	private void hideExpandedView(View expandedView) {
		expanded = false;
		mainRecyclerView.setVisibility(View.VISIBLE);
		expandedView.setVisibility(View.GONE);
		expandedView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_down));
	}

	public void expandView(View expandedView) {
		// Example: with animDuration 200, a second expand within 200 ms is ignored because
		// animating is still true; after that, expanded blocks it until a collapse.
		if (!expanded && !animating) {
			showExpandedView(expandedView);
			animating = true;
			// new Handler() binds to the calling thread's Looper, so these methods must run on a
			// thread that has one, normally the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					expanded = true;
					animating = false;
				}
			}, animDuration);
		}
	}

	public void collapseView(View expandedView) {
		// Unlike expandView, this does not check expanded, so it runs whenever no transition is
		// pending.
		if (!animating) {
			hideExpandedView(expandedView);
			animating = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					expanded = false;
					animating = false;
				}
			}, animDuration);
		}
	}

	@Override
	public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
		super.setLayoutAnimationListener(animationListener);
		// Also hands the listener to the stored animation when one is set.
		if (animation != null) {
			animation.setAnimationListener(animationListener);
		}
	}

}
