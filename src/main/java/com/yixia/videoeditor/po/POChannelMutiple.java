/*
 * Plain holder for two channel entries, with no logic.
 */
package com.yixia.videoeditor.po;

public class POChannelMutiple implements DontObs {

    public POChannel mMyVideo;
    public POChannel mMyVideoLike;
}
