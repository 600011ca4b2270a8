// Stand-in for the SenseAR SDK's answer handler of the audience's user info. The stand-in server
// (api.ArApiClient) answers only failures, which this logs.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.util.Logger;

class SendUserInfoCallback implements ArApiClient.Callback {
    SendUserInfoCallback(SenseArAudienceClient client) {
    }

    @Override
    public void onFailure(int error, String info) {
        Logger.error("SenseAr", "the audience's user info failed: " + error + " " + info);
    }
}
