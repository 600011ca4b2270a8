// Stand-in for the SenseAR SDK's answer handler of authorizeWithAppId: the stand-in server
// (api.ArApiClient) refuses, so the service stays unauthorized; the waiting caller is woken.
package com.sensetime.sensear;

import com.sensetime.sensear.api.ArApiClient;

class AuthorizeCallback implements ArApiClient.Callback {
    private final SenseArMaterialService service;

    AuthorizeCallback(SenseArMaterialService service) {
        this.service = service;
    }

    @Override
    public void onFailure(int error, String info) {
        synchronized (service.authLock) {
            service.authorized = false;
            service.authLock.notifyAll();
        }
    }
}
