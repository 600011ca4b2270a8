package com.yixia.videoeditor.user.setting.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yixia.mpuser.R;

import java.io.File;

/**
 * The user module's profile editor, as far as its save callback ({@link ProfileModifyActivityClosure4})
 * reads it: whether the avatar changed and the picked file, the dialog shown while saving, whether
 * another app opened it (nothing in the tree sets that), and the keyboard it hides when done.
 */
public class ProfileModifyActivity extends Activity {

    /** The picked avatar. */
    public static class AvatarHelper {
        public File avatarFile;
    }

    boolean iconChanged;
    final AvatarHelper avatarHelper = new AvatarHelper();
    ProgressDialog progressDialog;
    boolean isThirdParty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.edit_profile));
    }

    void hideKeyboard() {
        View focus = getWindow().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
