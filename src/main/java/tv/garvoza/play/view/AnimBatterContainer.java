/*
 * Shows gift combo banners in a vertical stack, with at most two on screen, and keeps a FIFO queue
 * of gifts still waiting for a slot. addGift either bumps the count on a banner already showing
 * for the same single gift or queues the gift. Both paths post a message to the handler, so the
 * view work runs on the handler's thread. addAnim takes the head of the queue into a new
 * AnimBatterView and folds matching queued single gifts into its count. When a banner's exit
 * animation ends, onAnimationEnd removes it and fills the freed slot. pause keeps the queue and
 * reStart resumes draining it.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;

public class AnimBatterContainer extends LinearLayout implements OnAnimFinishListener {

	/**
	 * Gifts waiting for a banner slot, oldest at index 0; it is filled by addGift and drained by
	 * addAnim.
	 */
	private List<IMGiftBean> list = new ArrayList<IMGiftBean>();
	private UserInfoListener userInfoListener;
	private boolean isPause;
	private boolean isBlackBackground;
	private boolean canAdd = true;
	/**
	 * ADD_BATTER carries the target AnimBatterView in msg.obj; ADD_QUEUE carries nothing and only
	 * triggers addAnim.
	 */
	private static final int ADD_BATTER = 17;
	private static final int ADD_QUEUE = 18;
	/**
	 * Created with no explicit Looper, so it binds to the thread that constructs the container,
	 * and the queued work runs there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case ADD_BATTER:
					AnimBatterView view = (AnimBatterView) msg.obj;
					view.addBatter();
					break;
				case ADD_QUEUE:
					addAnim();
					break;
			}
			return true;
		}
	});

	public AnimBatterContainer(Context context) {
		super(context);
		init(context);
	}

	public AnimBatterContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimBatterContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void clean() {
		canAdd = true;
		list.clear();
		// Drops pending messages so no stale ADD_BATTER reaches a view that removeAllViews is
		// about to detach.
		handler.removeCallbacksAndMessages(null);
		removeAllViews();
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setClipChildren(false);
		setClipToPadding(false);
	}

	public synchronized void addGift(IMGiftBean bean) {
		if (!canAdd) {
			return;
		}
		// A batch gift (amount above 1) always gets its own banner, because the amount is part of
		// its tag.
		if (bean.getAmount() > 1) {
			list.add(bean);
			handler.sendEmptyMessage(ADD_QUEUE);
		} else {
			// The tag joins memberid, giftid and amount with no separator, e.g. 12, 3, 1 gives
			// "1231".
			AnimBatterView view = (AnimBatterView) findViewWithTag(getGiftTag(bean));
			// A running banner is reused only for combo-type gifts (animationtype 1) that started
			// from a single gift, and only while not paused; otherwise the gift waits in the
			// queue.
			if (view != null && view.getGiftBean().getGiftBean().getAnimationtype() == 1 && !isPause && (view.getGiftBean().getAmount() == 1)) {
				Message msg = handler.obtainMessage(ADD_BATTER);
				msg.obj = view;
				handler.sendMessage(msg);
			} else {
				list.add(bean);
				handler.sendEmptyMessage(ADD_QUEUE);
			}
		}

	}

	public void setUserInfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public void pause() {
		isPause = true;
		setVisibility(GONE);
	}

	public void reStart() {
		isPause = false;
		setVisibility(VISIBLE);
		addAnim();
	}

	public void setBlackBackground(boolean blackBackground) {
		isBlackBackground = blackBackground;
	}

	private synchronized void addAnim() {
		// Caps the stack at two banners; while paused the queue is kept, and reStart calls back in
		// here.
		if (getChildCount() < 2 && !isPause && list.size() >= 1) {
			IMGiftBean bean = list.get(0);
			list.remove(0);
			String tag = getGiftTag(bean);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 10, 0);
			AnimBatterView view = new AnimBatterView(getContext());
			if (isBlackBackground) {
				view.setBlackBackground(isBlackBackground);
			}
			view.setTag(tag);
			view.setGiftBean(bean);
			view.setOnAnimationFinishListener(this);
			view.setAlpha(0f);
			view.setClipChildren(false);
			view.setUserInfoListener(userInfoListener);
			addView(view, params);
			view.startEnterAnimation();
			// Merge queued single gifts of the same kind into the new view's combo count
			if (bean.getGiftBean().getAnimationtype() == 1) {
				// Walks backwards so that remove(i) never shifts an index still to be visited;
				// e.g. in [X, Y, X] index 2 is removed before index 0.
				for (int i = list.size() - 1; i >= 0; i--) {
					IMGiftBean giftBean = list.get(i);
					String temp = getGiftTag(giftBean);
					// Only single gifts with the new banner's exact tag are merged, and each merge
					// adds one to its combo count.
					if (tag.equals(temp) && giftBean.getAmount() <= 1) {
						view.addBatter();
						list.remove(i);
					}
				}
			}
		}
	}

	@Override
	public synchronized void onAnimationEnd(View view) {
		// Removing the finished banner frees a slot, and addAnim immediately pulls the next queued
		// gift into it.
		removeView(view);
		addAnim();
	}

	private String getGiftTag(IMGiftBean bean) {
		return String.format(Locale.CHINA, "%d%d%d", bean.getMemberid(), bean.getGiftid(), bean.getAmount());
	}
}
