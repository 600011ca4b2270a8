package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A card laid over the room like a dialog. The subclass inflates its content in initView and names
 * the enter and exit animators with the view each plays on; the enter one plays when the card is
 * attached, dismiss plays the exit one and then takes the card off its parent.
 */
public abstract class BaseDialogView extends FrameLayout {

    public BaseDialogView(Context context) {
        this(context, null);
    }

    public BaseDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected abstract void initView(Context context);

    protected abstract Animator getEnterAnim();

    protected abstract Object getEnterAnimView();

    protected abstract Animator getExitAnim();

    protected abstract Object getExitAnimView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animator anim = getEnterAnim();
        anim.setTarget(getEnterAnimView());
        anim.start();
    }

    public void dismiss() {
        Animator anim = getExitAnim();
        anim.setTarget(getExitAnimView());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BaseDialogView.this);
                }
            }
        });
        anim.start();
    }
}
