// Stand-in for the old Weibo Android SDK 1.x/2.x: the sign-in callback.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onCancel();

    void onWeiboException(WeiboException e);
}
