/*
 * One key/value pair attached to a trace event. Both strings can be percent-encoded in place with
 * UTF-8, and null stays null.
 */
package com.quavovo.tracecommonlib;

import java.net.URLEncoder;

public class TrackItem {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String strkey) {
        key = strkey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String strvalue) {
        value = strvalue;
    }

    public void URLEncode()
    {
        this.key = URLEncode(this.key);
        this.value = URLEncode(this.value);
    }

    /**
     * For example "a&b" becomes "a%26b". On an encoding error, the unencoded copy is returned.
     */
    public String URLEncode(String str)
    {
        String encodeStr;
        if(str == null)
            encodeStr = null;
        else {
            encodeStr = new String(str);
            try {
                encodeStr = URLEncoder.encode(encodeStr, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encodeStr;
    }

}
