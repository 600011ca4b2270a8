package com.lanveto.util;

/**
 * used to make sure some classes need be accessed must be untouched by proguard
 */
public interface Unobfuscatable {

}
