/*
 * Activity with no body of its own; every behavior comes from WXCallbackActivity.
 */
package com.lorleria.muse.wxapi;

import com.lorleria.commom.shareloginlib.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
