/*
 * Chooses which friend fragment to host from the "isFrom" intent extra, and turns results of
 * started activities into string notifications on the inherited observable. Request code 900 maps
 * to Weibo login or cancel, and request code 3 maps to phone bind or unbind. Other request or
 * result codes send nothing, and the superclass handler runs afterwards in every case.
 */
package com.yixia.videoeditor.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.util.Logger;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FriendActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // An "isFrom" of 0, or a missing extra, gives RecommendFriendFragment and any other value
        // gives FriendBindFragment; with no intent at all, null is returned.
        return getIntent() != null ? getIntent().getIntExtra("isFrom", 0) == 0 ? new RecommendFriendFragment() : new FriendBindFragment() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("FriendActivity requestCode :" + requestCode + ",resultcode:" + resultCode);
        if (requestCode == 900) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("login_weibo");
                    break;
                case Activity.RESULT_CANCELED:
                    observable.notifyObservers("cancle_weibo");
                    break;
            }
        }
        // This is a separate if rather than an else-if, but since 900 and 3 differ, at most one
        // block fires for a result.
        if (requestCode == 3) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    observable.notifyObservers("phone_bind");
                    break;
                case Activity.RESULT_CANCELED:
                    observable.notifyObservers("phone_unbind");
                    break;
            }
        }
        // Called after the notifications so that the base activity's own result handling still
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
