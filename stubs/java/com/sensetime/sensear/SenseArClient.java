// Stand-in for the SenseAR SDK's client base (the SDK is not served): only the client types.
package com.sensetime.sensear;

public class SenseArClient {
    public enum Type { Broadcaster, Audience, ShortVideo, Others }
}
