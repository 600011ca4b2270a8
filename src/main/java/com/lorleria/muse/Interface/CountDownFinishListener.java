package com.lorleria.muse.Interface;

/**
 * Told when the countdown before a take has run out.
 */
public interface CountDownFinishListener {
    void onCountDownFinish();
}
