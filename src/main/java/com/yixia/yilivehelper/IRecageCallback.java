/*
 * Outcome hooks for a recharge: success with the raw reply, plain failure, or failure with a
 * message.
 */
package com.yixia.yilivehelper;

public abstract class IRecageCallback {
    public abstract void onSuccess(String msg);

    public abstract void onError();

    public abstract void onErrorWithMsg(String msg);
}
