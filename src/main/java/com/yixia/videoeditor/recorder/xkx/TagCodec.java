package com.yixia.videoeditor.recorder.xkx;

import java.nio.charset.StandardCharsets;

/**
 * Writes bytes as hex text, so a tag read from a file ("LYRICS200" of the lyrics block at the
 * end of a music file) can be compared with the expected one whatever bytes it holds.
 */
public class TagCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encodeBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    public static String encodeText(String text) {
        return encodeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
