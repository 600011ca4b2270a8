/*
 * Callback contract with one hook that receives a preview error message string.
 */
package com.lorleria.mvpowerlibrary.Interface;

public interface OnPreviewListener {
    void onPlayError(String msgerror);
}
