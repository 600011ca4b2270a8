/*
 * A single trace event: its type, id, creation time in epoch milliseconds and key/value items.
 * Gson writes and reads it by these field names, one JSON line per event. Renaming a field loses
 * that field when saved files are loaded back.
 */
package com.quavovo.tracecommonlib;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TrackLogInfo {
    private String type;
    private String trace_id;
    private long adddate;
    private ArrayList<TrackItem> keylist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getAdddate() {
        return adddate;
    }

    public void setAdddate(long adddate) {
        this.adddate = adddate;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String id) {
        trace_id = id;
    }

    public ArrayList<TrackItem> getKeylist() {
        return keylist;
    }

    public void setKeylist(ArrayList<TrackItem> list) {
        keylist = list;
    }

    /**
     * Only type and trace_id are encoded; the items in keylist are left as they are.
     */
    public void URLEncode()
    {
        this.type = URLEncode(this.type);
        this.trace_id = URLEncode(this.trace_id);
    }

    /**
     * A null stays null, and an encoding error returns the unencoded copy.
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
