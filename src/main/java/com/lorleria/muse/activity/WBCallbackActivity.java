/*
 * Declares no members of its own; all its behavior comes from the share library's
 * WBShareCallbackActivity.
 */
package com.lorleria.muse.activity;

import com.lorleria.commom.shareloginlib.share.WBShareCallbackActivity;

public class WBCallbackActivity extends WBShareCallbackActivity {
}
