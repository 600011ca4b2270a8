/*
 * Keeps up to three red count badges, for fans, messages and videos, in step with the counters in
 * the application's shared Remind object. Each check method reads the current Remind and creates
 * its BadgeView on the given anchor view the first time it is needed. It caches that badge in its
 * own field, so later calls restyle and relabel the same badge. When the count is zero or the data
 * is missing, the method hides the badge and drops it. Each method returns the cached badge, which
 * is null after it has been hidden.
 */
package com.yixia.vine.ui.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.po.Remind;
import com.yixia.vine.ui.view.BadgeView;

public class BadgeTipsHelper {

	/**
	 * Each badge is null until its count first turns positive while a view is given. It goes back
	 * to null after hiding, so the next positive count builds a fresh BadgeView.
	 */
	private BadgeView mMessageBadge;
	private BadgeView mFansBadge;
	private BadgeView mVideoBadge;

	public BadgeView checkFansUpdateTips(Context ctx, View view,int y,int bottom) {
		// When the application instance is missing, nothing changes and the current badge is
		// returned as it is.
		if (VineApplication.getInstance() != null) {
			Remind remind = VineApplication.getInstance().remind;
			if (remind != null && remind.fans != null) {
				// Fans and new friends share one badge; for example, 60 fans plus 50 new friends
				// gives 110, which is shown as 99+.
				if (remind.fans.cnt > 0 || remind.newFriend.cnt > 0) {
					// With no anchor view, a positive count leaves the badge untouched, and it may
					// still be null.
					if (view != null) {
						if (mFansBadge == null) {
							mFansBadge = new BadgeView(ctx, view);
						}
						mFansBadge.setBadgePosition(2);
						mFansBadge.setBackgroundResource(R.drawable.dot_red);
						mFansBadge.setTextSize(11);
						mFansBadge.setPadding(8, 1, 8, 1);
						mFansBadge.setGravity(Gravity.CENTER);
						// The badge is disabled and unfocusable, so it does not take focus from
						// the view it is anchored to.
						mFansBadge.setEnabled(false);
						mFansBadge.setFocusable(false);
						mFansBadge.setFocusableInTouchMode(false);
						if (remind.fans.cnt + remind.newFriend.cnt > 99) {
							mFansBadge.setText("99+");
						} else {
							mFansBadge.setText((remind.fans.cnt + remind.newFriend.cnt) + "");
						}
						mFansBadge.show();
					}
				} else {
					// A zero total hides the badge and drops it, so a later positive count
					// attaches a new one.
					if (mFansBadge != null) {
						mFansBadge.hide();
						mFansBadge = null;
					}
				}
			} else {
				if (mFansBadge != null) {
					mFansBadge.hide();
					mFansBadge = null;
				}
			}
		}
		return mFansBadge;
	}
	
	/**
	 * check message tips
	 */
	public BadgeView checkMessageUpdateTips(Context ctx, View view,int y,int bottom) {
		if (VineApplication.getInstance() != null) {
			Remind remind = VineApplication.getInstance().remind;
			if (remind != null) {
				// Messages, likes, forwards and comments are summed into one number; with 3, 40,
				// 50 and 10 the total is 103, so the label is 99+.
				int total = remind.messageCnt + remind.like.cnt + remind.forward.cnt + remind.comment.cnt;
				if (total > 0) {
					if (view != null) {
						if (mMessageBadge == null) {
							mMessageBadge = new BadgeView(ctx, view);
						}
						mMessageBadge.setBadgePosition(2);
						mMessageBadge.setBackgroundResource(R.drawable.dot_red);
						mMessageBadge.setPadding(8, 1, 8, 1);
						mMessageBadge.setGravity(Gravity.CENTER);
						mMessageBadge.setTextSize(11);
						mMessageBadge.setEnabled(false);
						mMessageBadge.setFocusable(false);
						mMessageBadge.setFocusableInTouchMode(false);
						if (total > 99) {
							mMessageBadge.setText("99+");
						} else {
							mMessageBadge.setText(total + "");
						}
						mMessageBadge.show();
					}
				} else {
					if (mMessageBadge != null) {
						mMessageBadge.hide();
						mMessageBadge = null;
					}
				}
			} else {
				if (mMessageBadge != null) {
					mMessageBadge.hide();
					mMessageBadge = null;
				}
			}
		}
		return mMessageBadge;
	}

	/**
	 * video tips
	 */
	public BadgeView checkVideoUpdateTips(Context ctx, View view,int y,int bottom) {
		if (VineApplication.getInstance() != null) {
			Remind remind = VineApplication.getInstance().remind;
			if (remind != null && remind.feed != null) {
				// Only the feed count drives this badge, with the same 99+ cap.
				if (remind.feed.cnt > 0) {
					if (view != null) {
						if (mVideoBadge == null) {
							mVideoBadge = new BadgeView(ctx, view);
						}
						mVideoBadge.setGravity(Gravity.CENTER);
						mVideoBadge.setBadgePosition(2);
						mVideoBadge.setBackgroundResource(R.drawable.dot_red);
						mVideoBadge.setPadding(8, 1, 8, 1);
						mVideoBadge.setTextSize(11);
						mVideoBadge.setEnabled(false);
						mVideoBadge.setFocusable(false);
						mVideoBadge.setFocusableInTouchMode(false);
						if (remind.feed.cnt > 99) {
							mVideoBadge.setText("99+");
						} else {
							mVideoBadge.setText(remind.feed.cnt + "");
						}
						mVideoBadge.show();
					}
				} else {
					if (mVideoBadge != null) {
						mVideoBadge.hide();
						mVideoBadge = null;
					}
				}
			} else {
				if (mVideoBadge != null) {
					mVideoBadge.hide();
					mVideoBadge = null;
				}
			}
		}
		return mVideoBadge;
	}
}
