/*
 * Callback handed a float time value through readPixelCallback, registered on IExtraRender.
 */
package com.yixia.extra;

public interface IYXReadPixelTimeCallBack {
    void readPixelCallback(float time);
}
