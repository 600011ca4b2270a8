// Stand-in for the SenseAR SDK's handler of the material a frame names (SenseArMaterialRender's
// renderMaterial). Materials load only through SetMaterialTask, which the stand-in refuses, so
// this loads nothing.
package com.sensetime.sensear;

class CurrentMaterialCallback implements SenseArMaterialRender.MaterialCallback {
    private final SenseArMaterialRender render;

    CurrentMaterialCallback(SenseArMaterialRender render) {
        this.render = render;
    }

    @Override
    public void onLoaded(SenseArMaterial material) {
    }
}
