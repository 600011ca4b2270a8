/*
 * Plain holder pairing a type string with a forward and a channel.
 */
package com.yixia.videoeditor.po;

public class POChannelExt implements DontObs {

    public String type;

    public POForward forward;

    public POChannel channel;
}
