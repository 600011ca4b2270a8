/*
 * Queues floating message views: each added child is stacked upward from the bottom edge, and a
 * single-thread scheduler checks every 1200 ms for children whose MessageTag timestamp is old
 * enough. A due child is flagged as sent and passed to showHandler, whose callback makes it
 * visible and plays live_message_out. When that animation ends, removeHandler's callback removes
 * the view from the group and from pendingViews. The stopped flag, set on detach, makes both
 * callbacks and the scan skip work, and attaching again restarts the scheduler.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.util.handler.TimedMessageSender;
import com.yixia.videoeditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*直播飘消息队列*/
public class MessagQuenView extends ViewGroup {
	/**
	 * Replaced with a fresh executor whenever it has been shut down, because a shut-down executor
	 * accepts no new tasks.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Children in the order they were added; onLayout reads it to stack them, and a child leaves
	 * it only when its exit animation ends.
	 */
	private List<View> pendingViews = new ArrayList<View>();
	private TimedMessageSender removeHandler;
	private TimedMessageSender showHandler;
	private Handler.Callback removeCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!stopped) {
				removeView((View) msg.obj);
				pendingViews.remove((View) msg.obj);
			}
			return false;
		}
	};
	private Handler.Callback showCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!stopped) {
                final View view = (View) msg.obj;
                view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_message_out);
				 animation.setAnimationListener(new Animation.AnimationListener() {
	                    @Override
	                    public void onAnimationStart(Animation animation) {}

	                    @Override
	                    public void onAnimationRepeat(Animation animation) {}

	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        Message message = Message.obtain();
	                        message.what = 0;
	                        message.obj = view;
	                        removeHandler.sendMessage(message);
	                    }
	                });
                view.startAnimation(animation);
			}
			return false;
		}
	};
	private transient boolean stopped = false;
	private Context context;

	/**
	 * Builds the view from code, through the same setup as the layout's constructor.
	 */
	public MessagQuenView(Context context) {
		this(context, null);
	}

	public MessagQuenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void startScheduler() {
		if (scheduler.isShutdown()) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				expireOldViews();
			}
		}, 0, 1200, TimeUnit.MILLISECONDS);
	}


	private void init() {
		removeHandler = new TimedMessageSender(removeCallback);
		showHandler = new TimedMessageSender(showCallback);
		startScheduler();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scheduler.isShutdown()) {
			stopped = false;
			startScheduler();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopped = true;
		scheduler.shutdownNow();
		super.onDetachedFromWindow();
	}

	/**
	 * Every ViewGroup addView overload ends in this one, so each child joins pendingViews however
	 * it is added.
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		pendingViews.add(child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();// child 的数量
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);// 测量每个view的宽高
		}

		setMeasuredDimension(resolveWidth(widthMeasureSpec),
				resolveHeight(heightMeasureSpec));// 保存自身测量的高度/宽度,以便后续的layout操作使用
	}

	/**
	 * Reports two thirds of the offered width, e.g. an exact 900 px gives 600, and with no limit
	 * 1500 becomes 1000.
	 */
	private int resolveWidth(int measureSpec) {
		int result = 0;// 返回的最终结果
		int specMode = MeasureSpec.getMode(measureSpec);// 得到测量模式。
		int specSize = MeasureSpec.getSize(measureSpec);// 得到测量大小。
		switch (specMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			result = 1500;
			break;
		}
		return (2 * result) / 3;
	}

	private int resolveHeight(int measureSpec) {
		int result = 0;// 返回的最终结果
		int specMode = MeasureSpec.getMode(measureSpec);// 得到测量模式
		int specSize = MeasureSpec.getSize(measureSpec);// 得到测量大小
		switch (specMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			result = 1500;
			break;
		}
		return result;
	}

	/*
	 * 实际的布局位置,这里使用padding值作为参考
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int right = r - l - getPaddingRight();// 不包括paddingRight的宽度
		int top = getPaddingTop();// 不包括paddingTop的宽度
		int bottom = b - t - getPaddingBottom();// 不包括paddingBottom的高度

		// Popping lays out the last-added view first at the bottom, then each earlier one directly
		// above, e.g. views of height 40 and 60 added in that order put the 60 px one at the
		// bottom with the 40 px one on top.
		Stack<View> views = new Stack<View>();

		views.clear();
		for (View v : pendingViews) {
			views.add(v);
		}
		// view.get(0)在最上面
		while (views.size() >= 1) {
			View v = views.pop();
			v.layout(left, bottom - v.getMeasuredHeight(),  right, bottom);// 在左和上获得了实际view的边界。
			// getHeight is read after layout, so it equals the measured height just applied.
			bottom -= v.getHeight();// view高度,变化
		}
	}

	/**
	 * Runs on the scheduler thread and needs each child to carry a MessageTag; a child is sent
	 * once its whole elapsed seconds exceed 2, so 2999 ms gives 2 and waits while 3000 ms gives 3
	 * and goes.
	 */
	public void expireOldViews() {
		for (int index = 0; index < getChildCount(); ++index) {
			if (stopped)
				return;
			View v = getChildAt(index);
			if (v != null) {
				MessageTag tag = (MessageTag) v.getTag();
				// sent keeps a child from being queued again on later scans.
				if (!tag.sent) {
					int seconds = (int) ((System.currentTimeMillis()
							- tag.timestamp) / 1000);
					int period = 2;
					if (seconds - period > 0) {
						//单位秒
						tag.sent = true;
						v.setTag(tag);
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = v;
						showHandler.sendMessage(msg);
					}
				}

			}
		}
	}

	/**
	 * timestamp is compared with System.currentTimeMillis, so it is in milliseconds; sent marks
	 * the view as handed to showHandler.
	 */
	class MessageTag {
		public long timestamp;
		public boolean sent;
	}
}
