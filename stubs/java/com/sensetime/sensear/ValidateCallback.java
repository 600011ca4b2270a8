// Stand-in for the SenseAR SDK's answer handler of validateMaterial: the stand-in server
// (api.ArApiClient) validates nothing, so the listener gets the failure.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;

class ValidateCallback implements ArApiClient.Callback {
    private final SenseArMaterialService.ValidateMaterialListener listener;
    private final SenseArMaterial material;

    ValidateCallback(SenseArMaterialService service, SenseArMaterialService.ValidateMaterialListener listener,
                     SenseArMaterial material) {
        this.listener = listener;
        this.material = material;
    }

    @Override
    public void onFailure(int error, String info) {
        if (listener != null) listener.onFailure(material, error, info);
    }
}
