package com.yixia.codec;

/**
 * The ad requests' payload codec. The tree holds no key or scheme for it, so payloads pass as
 * they are: the app's ad server (the stand-in server) reads and answers plain JSON.
 */
public class PayloadCodec {

    private static final PayloadCodec instance = new PayloadCodec();

    public static PayloadCodec getInstance() {
        return instance;
    }

    public String convert(String content) {
        return content;
    }
}
