package com.yixia.videoedit.customWrapper.utils;

import com.sensetime.sensear.SenseArMaterialRender;

/** Holds the SenseAR renderer once one is made; the material renderer waits for it. */
public class SenseARMaterialRenderBuilder {

    private static final SenseARMaterialRenderBuilder INSTANCE = new SenseARMaterialRenderBuilder();

    private SenseArMaterialRender render;

    public static SenseARMaterialRenderBuilder getInstance() {
        return INSTANCE;
    }

    public void setSenseArMaterialRender(SenseArMaterialRender render) {
        this.render = render;
    }

    public SenseArMaterialRender getSenseArMaterialRender() {
        return render;
    }
}
