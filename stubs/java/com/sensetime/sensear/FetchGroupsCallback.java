// Stand-in for the SenseAR SDK's answer handler of fetchAllGroups: hands the server's failure
// (the stand-in api.ArApiClient answers only failures) to the listener.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;

class FetchGroupsCallback implements ArApiClient.Callback {
    private final SenseArMaterialService.FetchGroupslListener listener;

    FetchGroupsCallback(SenseArMaterialService service, SenseArMaterialService.FetchGroupslListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int error, String info) {
        if (listener != null) listener.onFailure(error, info);
    }
}
