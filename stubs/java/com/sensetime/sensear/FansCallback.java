// Stand-in for the SenseAR SDK's answer handler of the fans count report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class FansCallback implements ArApiClient.Callback {
    FansCallback(SenseArBroadcasterClient client) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the fans count report failed: " + error + " " + info);
    }
}
