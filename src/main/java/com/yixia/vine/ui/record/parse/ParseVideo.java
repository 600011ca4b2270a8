/*
 * Holds what a parsing script returned. Only title and videoUri are filled from the script
 * object's "title" and "video_uri" properties, and the other fields stay null unless set directly.
 */
package com.yixia.vine.ui.record.parse;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;

public class ParseVideo {
    public String videoSiteUri;
    public String title;
    public String videoUri;
    public String videoUriSD;
    public String videoUriED;
    public String videoUriHD720;
    public String videoUriHD1080;
    public String header;

    public ParseVideo() {

    }

    public ParseVideo(NativeObject object) {
        title = getString(object, "title");
        videoUri = getString(object, "video_uri");
    }

    public String getString(NativeObject result, String field) {
        // Rhino converts the property to a Java String; a missing property becomes Rhino's text
        // for undefined rather than null.
        return (String) Context.jsToJava(result.get(field, result), String.class);
    }
}
