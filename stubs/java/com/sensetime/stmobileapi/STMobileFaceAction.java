// Stand-in for the SenseTime face SDK's STMobileFaceAction (a face and its action bits); native SDK, not served.
package com.sensetime.stmobileapi;

public class STMobileFaceAction {
    public STMobile106 face = new STMobile106();
    public int face_action;

    public STMobile106 getFace() {
        return face;
    }
}
