/*
 * Shows a layout whose bindweibo text view starts a Weibo login through the inherited
 * loginWithWeibo call. The logged-in user is later handed to onUserLoggedIn, which acts only for
 * users whose isWeibo flag is set.
 */
package com.yixia.videoeditor.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;

public class FragmentFriendBindWeibo extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friend_bindweibo);
        TextView mBindWeibo = (TextView) findViewById(R.id.bindweibo);
        mBindWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument 1 is passed through unchanged to the inherited LoginBaseActivity
                // method.
                loginWithWeibo(1);
            }
        });
    }

    @Override
    protected void onUserLoggedIn(POUser poUser) {
        // Users without the isWeibo flag are ignored here.
        if (poUser.isWeibo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
