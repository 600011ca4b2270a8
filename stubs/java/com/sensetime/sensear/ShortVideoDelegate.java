// Stand-in for the SenseAR SDK's delegate of the SenseArShortVideoClient type; as ClientDelegate, never ready.
package com.sensetime.sensear;

public class ShortVideoDelegate extends ClientDelegate {
    public ShortVideoDelegate(SenseArClient client) {
        super(client);
    }
}
