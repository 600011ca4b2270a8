/*
 * Short-video client; its only setup is a ShortVideoDelegate, which checkReady consults before
 * rendering.
 */
package com.sensetime.sensear;

/**
 * 小视频客户端
 *
 */
public class SenseArShortVideoClient extends SenseArClient {

    public SenseArShortVideoClient() {
        delegate = new ShortVideoDelegate(this);
    }
}
