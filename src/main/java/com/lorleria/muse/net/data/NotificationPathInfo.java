package com.lorleria.muse.net.data;

import com.lorleria.muse.common.Constants;

/**
 * One registered upload: its type code ("1001" video, "1002" thumbnail) and its public URL.
 */
public class NotificationPathInfo {
    String filetype;
    String url;

    public String getFiletype() {
        return filetype;
    }

    public String getUrl() {
        return url;
    }

    public void URLDecode() {
        filetype = Constants.URLDecode(filetype);
        url = Constants.URLDecode(url);
    }
}
