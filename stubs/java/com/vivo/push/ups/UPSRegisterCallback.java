// Stand-in for the vivo push SDK: the callback of a token registration.
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult result);
}
