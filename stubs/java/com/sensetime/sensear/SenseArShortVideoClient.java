// Stand-in for the SenseAR SDK's short-video client (the SDK is not served).
package com.sensetime.sensear;

public class SenseArShortVideoClient extends SenseArClient {
}
