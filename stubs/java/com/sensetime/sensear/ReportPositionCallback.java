// Stand-in for the SenseAR SDK's answer handler of the click position report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class ReportPositionCallback implements ArApiClient.Callback {
    ReportPositionCallback(SenseArAudienceClient client, String targetId) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the click position report failed: " + error + " " + info);
    }
}
