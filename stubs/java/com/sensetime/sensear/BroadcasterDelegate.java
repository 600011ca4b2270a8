// Stand-in for the SenseAR SDK's delegate of the SenseArBroadcasterClient type; as ClientDelegate, never ready.
package com.sensetime.sensear;

public class BroadcasterDelegate extends ClientDelegate {
    public BroadcasterDelegate(SenseArClient client) {
        super(client);
    }
}
