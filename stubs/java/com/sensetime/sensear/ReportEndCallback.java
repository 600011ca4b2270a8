// Stand-in for the SenseAR SDK's answer handler of the material end report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class ReportEndCallback implements ArApiClient.Callback {
    ReportEndCallback(SenseArBroadcasterClient client, String materialId) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the material end report failed: " + error + " " + info);
    }
}
