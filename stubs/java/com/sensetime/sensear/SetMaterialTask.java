// Stand-in for the SenseAR SDK's material loading job of SenseArMaterialRender.setMaterial. A
// material is loaded only once the vendor's server has validated it, which the stand-in server
// never does: a material answers RENDER_NOT_AUTHORIZED and none is loaded; null clears it.
package com.sensetime.sensear;

class SetMaterialTask implements Runnable {
    private final SenseArMaterialRender render;
    private final SenseArMaterial material;
    private final SenseArMaterialRender.SetMaterialCallback callback;

    SetMaterialTask(SenseArMaterialRender render, SenseArMaterial material,
                    SenseArMaterialRender.SetMaterialCallback callback) {
        this.render = render;
        this.material = material;
        this.callback = callback;
    }

    @Override
    public void run() {
        render.loadedMaterial = null;
        if (callback != null)
            callback.callback(material == null ? SenseArMaterialRender.RenderStatus.RENDER_SUCCESS
                    : SenseArMaterialRender.RenderStatus.RENDER_NOT_AUTHORIZED);
    }
}
