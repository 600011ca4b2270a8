/*
 * Callbacks for upload progress, failure and completion; onNotification also passes the group id,
 * per-file info and the listener itself.
 */
package com.lorleria.uploadlibrary;

import java.util.List;

public abstract interface OssServiceListener{
    public void onSuccess();
    public void onFailure();
    public void onProgress(int percent);
    public void onNotification(String groupid,List<AliYunResFileInfo> liststate,OssServiceListener listener);

}
