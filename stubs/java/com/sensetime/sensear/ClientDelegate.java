// Stand-in for the SenseAR SDK's client delegate, which tells the renderer whether its client may
// draw. A client is ready only once the vendor's server has authorized it, which the stand-in
// server (api.ArApiClient) never does: no client is ever ready.
package com.sensetime.sensear;

public class ClientDelegate {
    protected final SenseArClient client;

    public ClientDelegate(SenseArClient client) {
        this.client = client;
    }

    public boolean isReady() {
        return false;
    }
}
