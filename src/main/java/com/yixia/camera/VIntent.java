/*
 * Defines the action-name strings for camera preview start, microphone error and utility adapter
 * events.
 */
package com.yixia.camera;

public class VIntent {

    public final static String ACTION_CAMERA_PREVIEW_START = "com.yixia.vcamera.action.CAMERA_PREVIEW_START";
    public final static String ACTION_MICROPHONE_ERROR = "com.yixia.vcamera.action.MICROPHONE_ERROR";
    public final static String ACTION_UTILITY_ADAPTER = "com.yixia.vcamera.action.UTILITY_ADAPTER";
    
    
}
