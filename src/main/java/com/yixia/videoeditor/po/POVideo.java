package com.yixia.videoeditor.po;

/**
 * 视频
 */
public class POVideo implements DontObs {

}
