// Stand-in for the SenseAR SDK's answer handler of the broadcast start report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class BroadcastStartCallback implements ArApiClient.Callback {
    BroadcastStartCallback(SenseArBroadcasterClient client) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the broadcast start report failed: " + error + " " + info);
    }
}
