/*
 * Declares a video type with no fields or methods.
 */
package com.yixia.vine.po;

public class POVideo {
}
