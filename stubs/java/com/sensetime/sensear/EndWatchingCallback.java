// Stand-in for the SenseAR SDK's answer handler of the end-of-watching report. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class EndWatchingCallback implements ArApiClient.Callback {
    EndWatchingCallback(SenseArAudienceClient client) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the end-of-watching report failed: " + error + " " + info);
    }
}
