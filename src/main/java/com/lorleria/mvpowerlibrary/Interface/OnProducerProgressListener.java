/*
 * Callback contract reporting a producer status value together with an error code.
 */
package com.lorleria.mvpowerlibrary.Interface;

public interface OnProducerProgressListener
{
    void OnProducerProgress(int status, int errcode);
}
