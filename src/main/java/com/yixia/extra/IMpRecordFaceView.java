/*
 * Contract for a face-effect view: listener and activity setters, visibility control and
 * cancelFace. getLayoutParams, setLayoutParams and isShown match View's signatures, so a View
 * subclass already satisfies them.
 */
package com.yixia.extra;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMpRecordFaceView {
    void setFaceCountListener(IFaceCount faceCountListener);

    void setIChangeFaceListener(IChangeFaceListener changeFaceListener);

    void setActivity(Activity activity);

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params2);

    void hide();

    void show();

    boolean isShown();

    void cancelFace();
}
