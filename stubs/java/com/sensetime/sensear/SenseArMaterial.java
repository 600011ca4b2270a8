// Stand-in for the SenseAR SDK's material (an AR sticker or face theme); the SDK is not served.
package com.sensetime.sensear;

public class SenseArMaterial {
    public String id;
    public String name;
}
