/*
 * Factory interface whose create method supplies an IExtraRender implementation.
 */
package com.yixia.extra;

public interface IExtraRenderProvider {
    public IExtraRender create();
}
