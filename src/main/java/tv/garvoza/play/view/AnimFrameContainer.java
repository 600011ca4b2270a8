/*
 * Wraps FrameLayout without adding behaviour; each constructor hands its arguments straight to the
 * matching FrameLayout constructor.
 */
package tv.garvoza.play.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AnimFrameContainer extends FrameLayout {

    public AnimFrameContainer(Context context) {
        super(context);
    }

    public AnimFrameContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimFrameContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, which the annotation
     * marks.
     */
    @TargetApi(21)
    public AnimFrameContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {

    }


}
