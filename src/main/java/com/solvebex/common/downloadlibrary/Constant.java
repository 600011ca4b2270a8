package com.solvebex.common.downloadlibrary;

/**
 * 常量类
 */

public class Constant {
    //等待下载状态
    public static final long DOWNLOADUNCOMP=9;
    //正在下载状态
    public static final long DOWNLOADING=10;
}
