// Stand-in for the SenseTime face SDK's STMobileMultiTrack106 tracker; the native tracker is not
// there, so no face is ever found.
package com.sensetime.stmobileapi;

import android.content.Context;

public class STMobileMultiTrack106 {

    public STMobileMultiTrack106(Context context, int config, AuthCallback callback) {
    }

    public void setMaxDetectableFaces(int max) {
    }

    public STMobileFaceAction[] trackFaceAction(byte[] image, int orientation, int width, int height) {
        return new STMobileFaceAction[0];
    }

    public void destory() {
    }
}
