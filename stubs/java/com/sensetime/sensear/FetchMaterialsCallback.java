// Stand-in for the SenseAR SDK's answer handler of fetchMaterialsFromGroupId: hands the server's
// failure (the stand-in api.ArApiClient answers only failures) to the listener.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;

class FetchMaterialsCallback implements ArApiClient.Callback {
    private final SenseArMaterialService.FetchMaterialListener listener;

    FetchMaterialsCallback(SenseArMaterialService service, SenseArMaterialService.FetchMaterialListener listener,
                           String keyword) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int error, String info) {
        if (listener != null) listener.onFailure(error, info);
    }
}
