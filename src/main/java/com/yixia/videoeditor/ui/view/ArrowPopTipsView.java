/*
 * Builds a tip bubble from pop_arrow_tips, with an up and a down arrow around a content area, that
 * is dismissed by tapping its own unconsumed area. The constructor runs initView, which inflates
 * the layout, sets default placement values and builds the down arrow, so content can be added
 * right after construction. Attaching to a window sets showing. dismiss clears it, optionally
 * fades out first, then removes the view from the Activity's decor view and notifies the
 * DismissListener. The placement setters only store values in fields.
 */
package com.yixia.videoeditor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;

/**
 * 带箭头指示器的弹出框
 */
public class ArrowPopTipsView extends RelativeLayout {
	private View targetView; // 传递进来的目标view
	private int gravity; // 内容层位置
	private int offset; // 内容的偏移量
	private int targetOffset; // 锚点位置的偏移量
	private long delay; // 延迟多长时间关闭
	private int arrowGravity; // 箭头位置
	private int arrowOffset; // 箭头偏移量

	/**
	 * Used for inflation, dp conversion and loading the hide animation.
	 */
	private Context context;
	private LayoutInflater layoutInflater;

	private FrameLayout contentLayout;
	private ImageView arrowUp;
	private ImageView arrowDown;

	private DismissListener dismissListener;

	private AfterShowListener afterShowListener;

	private boolean showing;

	public void setmDelay(long delay) {
		this.delay = delay;
	}

	public void setmTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setmGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setmOffset(int offset) {
		this.offset = offset;
	}

	public void setmTargetOffset(int targetOffset) {
		this.targetOffset = targetOffset;
	}

	public void setmArrowGravity(int arrowGravity) {
		this.arrowGravity = arrowGravity;
	}

	public void setmArrowOffset(int arrowOffset) {
		this.arrowOffset = arrowOffset;
	}

	/**
	 * 设置内容view
	 * 
	 * @param layoutId
	 *            布局id
	 */
	public void setContentViewId(int layoutId) {
		// With a null root, the layout_ attributes of the inflated root are not applied; each call
		// adds another child rather than replacing the previous one.
		contentLayout.addView(layoutInflater.inflate(layoutId, null));
	}

	/**
	 * 设置内容view
	 * 
	 * @param view
	 */
	public void setContentView(View view) {
		if (view != null) {
			contentLayout.addView(view);
		}
	}

	public ArrowPopTipsView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.pop_arrow_tips, this);

		// 找到各种视图元素
		contentLayout = (FrameLayout) findViewById(R.id.content_lay);
		arrowUp = (ImageView) findViewById(R.id.arrow_up);
		arrowDown = (ImageView) findViewById(R.id.arrow_down);
		// 默认值
		offset = DensityUtils.dp2px(context, 10.0F);
		// Defaults: content offset of 10dp set just above, content gravity TOP, arrow centred with
		// a 7dp offset, and a delay of -1.
		gravity = Gravity.TOP;
		arrowGravity = Gravity.CENTER;
		arrowOffset = DensityUtils.dp2px(context, 7.0F);
		delay = -1L;

		// 初始化下方的箭头
		Bitmap bmArrowDown = BitmapFactory.decodeResource(getResources(),
				R.drawable.pop_tips_arrow);
		Matrix matrix = new Matrix();
		// The down arrow is the up-arrow drawable rotated 180 degrees into a new filtered bitmap,
		// so only one arrow image is needed.
		matrix.setRotate(180f);
		bmArrowDown = Bitmap.createBitmap(bmArrowDown, 0, 0,
				bmArrowDown.getWidth(), bmArrowDown.getHeight(), matrix, true);
		arrowDown.setImageBitmap(bmArrowDown);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touches that no child consumed reach this listener. Returning true for
				// ACTION_DOWN keeps the rest of the gesture here, and the isShowing check stops a
				// second tap during the fade from starting another dismissal.
				boolean result = true;
				// 点击空白区域消失
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isShowing()) {
						dismiss(true);
					}
				} else {
					// Events other than ACTION_DOWN go through the normal touch handling.
					result = onTouchEvent(event);
				}
				return result;
			}
		});
	}

	/**
	 * 是否已经显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return showing;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// showing becomes true on attach, so isShowing reflects presence in a window rather than
		// construction.
		showing = true;
	}

	/**
	 * 隐藏提示
	 * 
	 * @param withAnim
	 *            是否带有隐藏动画
	 */
	public void dismiss(boolean withAnim) {
		showing = false;
		// The context must be an Activity, because the view is removed from that Activity's decor
		// view; any other context type fails this cast.
		final Activity activity = (Activity) getContext();
		// When the Activity is finishing, nothing is removed and the listener is not called,
		// though showing is already false.
		if (activity != null && !activity.isFinishing()) {
			if (withAnim) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.hide_alpha_anim);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					// The fade only hides the view; the follow-up call with false does the actual
					// removal and notifies the listener.
					@Override
					public void onAnimationEnd(Animation animation) {
						// 在执行一次不带动画的方法
						dismiss(false);
					}
				});
				startAnimation(animation);
			} else {
				((ViewGroup)activity.getWindow().getDecorView()).removeView(this);
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		}
	}

	public void setOnDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setOnAfterShowListener(AfterShowListener afterShowListener) {
		this.afterShowListener = afterShowListener;
	}


	/**
	 * Stored by setOnAfterShowListener; declares no methods.
	 */
	public static interface AfterShowListener {
	}

	/** 隐藏监听器 */
	public static interface DismissListener {
		/**
		 * 消失后（已经在windows中移除）
		 */
		public void onDismiss();
	}

}
