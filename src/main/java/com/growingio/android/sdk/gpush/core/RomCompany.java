/*
 * Plain list of device vendor constants plus OTHER, with no fields or behaviour.
 */
package com.growingio.android.sdk.gpush.core;

/**
 * 设备支持的推送组件
 */
public enum RomCompany {
    OTHER,
    XIAOMI,
    HUAWEI,
    MEIZU,
    OPPO,
    VIVO
    ;
}
