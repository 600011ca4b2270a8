/*
 * Click listener that opens the login route via GroupListCallback.onLoginClick; the int
 * constructor ignores its argument.
 */
package messagegroup;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {

    public LoginClickListener() {}

    @Override
    public final void onClick(View view) {

        GroupListCallback.onLoginClick(view);

    }

    public LoginClickListener(int flags) {}
}
