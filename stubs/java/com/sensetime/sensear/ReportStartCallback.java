// Stand-in for the SenseAR SDK's answer handler of the material start report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class ReportStartCallback implements ArApiClient.Callback {
    ReportStartCallback(SenseArBroadcasterClient client, String materialId) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the material start report failed: " + error + " " + info);
    }
}
