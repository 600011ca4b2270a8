package com.yixia.videoeditor.ui.record.xkx;

/** Upper-case hex text of bytes, two digits a byte ("AB" is "4142"). */
public class HexUtils {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** The hex of the text's bytes. */
    public static String toHex(String text) {
        return toHex(text.getBytes());
    }
}
