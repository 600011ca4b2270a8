/*
 * Callback that receives the integer result passed to IExtraRender.setMaterial's callback.
 */
package com.yixia.extra;

public interface ISetMaterialCallBack {
    void callBack(int ret);
}
