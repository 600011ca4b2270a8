/*
 * Plain holder for three comment objects: comment, forward and good.
 */
package com.yixia.videoeditor.po;

public class POChannelOperMutiple implements DontObs {

    public POChannelOper comment;
    public POChannelOper forward;
    public POChannelOper good;
}
