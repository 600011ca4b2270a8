/*
 * Plain View that satisfies IMpRecordFaceView without face features. The listener setters,
 * setActivity and cancelFace ignore their arguments. getLayoutParams, setLayoutParams and isShown
 * are inherited straight from View.
 */
package com.yixia.extra;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MpRecordFaceViewStub extends View implements IMpRecordFaceView {
    public MpRecordFaceViewStub(Context context) {
        super(context);
    }

    public MpRecordFaceViewStub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MpRecordFaceViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFaceCountListener(IFaceCount faceCountListener) {

    }

    @Override
    public void setIChangeFaceListener(IChangeFaceListener changeFaceListener) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the view takes no layout space.
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.GONE);
    }

    @Override
    public void cancelFace() {

    }
}
