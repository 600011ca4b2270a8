package com.lorleria.uploadlibrary;

import java.util.List;

/**
 * The upload token the server gives for a batch: the temporary OSS credentials, the group id of
 * the batch and one upload path per file, in the files' order.
 */
public class AliYunRes {
    String accesskeyid;
    String accesskeysecret;
    String securitytoken;
    String groupid;
    List<AliYunResFileInfo> list_path;

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public String getGroupid() {
        return groupid;
    }

    public List<AliYunResFileInfo> getList_path() {
        return list_path;
    }

    /** Decodes each path entry; the credentials are used as given. */
    public void URLDecode() {
        if (list_path != null) {
            for (AliYunResFileInfo info : list_path) {
                if (info != null) {
                    info.URLDecode();
                }
            }
        }
    }
}
