package com.lorleria.mvpowerlibrary;

/**
 * Empty class with no members.
 */
public class MVVideoRecord {
}
