package com.yixia.sdk.model;

/**
 * Detailed ad placement kinds.
 */
public enum AdDetailType {

    SPLASH, BANNER, FEEDIMG, FEEDVIDEO, PASTERFRONT, PASTERBACK,PASTERLIVE, CONNER
}
