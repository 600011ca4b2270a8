package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

/**
 * One launch picture the server announces for the splash: the address of its image.
 */
public class LaunchInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void URLDecode() {
        url = Constants.URLDecode(url);
    }
}
