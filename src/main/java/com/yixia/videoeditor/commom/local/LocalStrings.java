package com.yixia.videoeditor.commom.local;

/**
 * 应用级的状态，同 {@link com.yixia.videoeditor.commom.core.LocalStrings}
 */
public class LocalStrings extends com.yixia.videoeditor.commom.core.LocalStrings {
}
