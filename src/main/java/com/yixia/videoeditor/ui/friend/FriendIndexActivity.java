/*
 * Hosts one FragmentFriendIndex screen by returning it from the SingleFragmentActivity fragment
 * factory.
 */
package com.yixia.videoeditor.ui.friend;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class FriendIndexActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new FragmentFriendIndex();
    }
}
