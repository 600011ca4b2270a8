// Stand-in for the SenseAR SDK's material (an AR sticker or face theme); the SDK is not served.
package com.sensetime.sensear;

public class SenseArMaterial {
    public String id;
    public String name;
    /** The topic a video made with this material is published under. */
    public String extend_info;
    /** The face or hand action that sets the material off. */
    public int triggerActionId;
    /** The material's link, as the AR server's material info gives it. */
    public String materials;
}
