package com.yixia.bridge.model;

/** Which page and place a tap on a feed view came from. */
public class PageBo {
}
