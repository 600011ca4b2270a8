/*
 * Enumerates the gender values MALE, FEMALE and UNKNOWN.
 */
package com.lorleria.commom.shareloginlib.login.data;

/**
 * 性别
 */
public enum Gender {
    MALE, FEMALE, UNKNOWN
}
