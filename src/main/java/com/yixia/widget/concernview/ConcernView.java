/*
 * Shows one of two stacked 16dp icons, one for "not followed" and one for "followed", and switches
 * between them through the child-switching logic of RelativeViewAnimator. setConcerned switches
 * without animation: the followed state hides the whole view, and the unfollowed state shows it
 * unless the user manager reports follow hidden. setConcernedWithAnim plays rotate animations only
 * when the state goes from unfollowed to followed, then hides everything once the entering
 * animation ends. The concerned flag is shared by both setters, so they can be mixed.
 */
package com.yixia.widget.concernview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.video.videoeditor.uilibs.R;

/**
 * 关注view
 *
 **/

public class ConcernView extends RelativeViewAnimator {

	private ImageView unconcernIcon;    // 未关注的图片
	private ImageView concernIcon;      // 已关注的图片
	private Context context;
    /**
     * Lets setConcernedWithAnim tell a real change from a repeated call; it is a no-op when the
     * value is unchanged.
     */
    private boolean concerned = false;
    /**
     * Attached to the out animation, which plays on the unfollowed icon as it leaves.
     */
    private  Animation.AnimationListener animationListener;
    public ConcernView(Context context) {
		super(context);
		setupViews(context);
	}

	public ConcernView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}
	public void setAnimationListener(Animation.AnimationListener animationListener){
		this.animationListener=animationListener;
	}
	/**
	 * Add order fixes the child indices: the unfollowed icon is 0 and the followed icon is 1. The
	 * base addView makes the first child visible and the second GONE.
	 */
	private void setupViews(Context context) {
		this.context = context;
		unconcernIcon = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtils.dipToPX(context, 16),
				DeviceUtils.dipToPX(context, 16));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		unconcernIcon.setLayoutParams(layoutParams);
		unconcernIcon.setImageResource(R.drawable.icon_unconcern);
		addView(unconcernIcon);

		concernIcon = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DeviceUtils.dipToPX(context, 16),
				DeviceUtils.dipToPX(context, 16));
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		concernIcon.setLayoutParams(layoutParams2);
		concernIcon.setImageResource(R.drawable.icon_concern);
		addView(concernIcon);
	}

	public void setConcernIconRes(int concernIconRes) {
		if (concernIcon != null) {
			concernIcon.setImageResource(concernIconRes);
		}
	}

	public void setUnConcernIconRes(int unconcernIconRes) {
		if (unconcernIcon != null) {
			unconcernIcon.setImageResource(unconcernIconRes);
		}
	}

	public void setConcerned(boolean value) {
        concerned = value;
		if (concerned) {
			if (getVisibility() != View.GONE) {
				setVisibility(View.GONE);
			}
			setDisplayedChild(1, false, View.GONE);
		} else {
			if (getVisibility() != View.VISIBLE) {
				// The follow-hidden setting is read only when the view is not already VISIBLE, so
				// an already visible view stays visible.
				setVisibility(UserManager.getInstance().isFollowHidden() ? View.GONE : View.VISIBLE);
			}
			setDisplayedChild(0, false, View.VISIBLE);
		}
	}

    public void setConcernedWithAnim(boolean value) {

        if(value&&!concerned){
            concerned=value;
            setInAnimation(context, R.anim.ratate_in);
            setOutAnimation(context, R.anim.ratate_out);
			// When the followed icon finishes rotating in, both icons and the view itself are set
			// to GONE. The followed state therefore ends hidden, as in setConcerned(true).
			getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    unconcernIcon.setVisibility(GONE);
                    concernIcon.setVisibility(GONE);
                    ConcernView.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
			if(animationListener!=null) {
				getOutAnimation().setAnimationListener(animationListener);
			}
            // This one-argument form animates unless no child has been shown yet and
            // animateFirstView is false.
            setDisplayedChild(1);
        }else if(!value&&concerned){
            concerned=value;
			if (getVisibility() != View.VISIBLE) {
				setVisibility(UserManager.getInstance().isFollowHidden() ? View.GONE : View.VISIBLE);
			}
			setDisplayedChild(0, false, View.VISIBLE);
        }
    }

}
