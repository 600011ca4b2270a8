package com.yixia.videoeditor.login.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.StringUtils;

/**
 * The account steps a screen asks for before it goes on: publishing needs a bound phone, so the
 * publish screen asks here to bind one.
 */
public class LoginManager2 {

    /** The screen that binds a phone to the account. */
    private static final String BIND_PHONE_ACTIVITY = "com.yixia.videoeditor.user.login.ui.BindPhoneActivity";

    private static LoginManager2 instance;

    private final Context context;

    private LoginManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager2(context);
        }
        return instance;
    }

    /** True when the signed-in user has a phone bound. */
    public boolean isMobileBind() {
        return VideoApplication.getUser() != null && StringUtils.isNotEmpty(VideoApplication.getUser().phone);
    }

    /** showBindPhone from a screen's context. */
    public void bindPhone(Context context, String tips) {
        if (context instanceof Activity) {
            showBindPhone((Activity) context, tips);
        }
    }

    /** Tells why a phone is needed; OK opens the bind screen. */
    public void showBindPhone(final Activity activity, String tips) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            activity.startActivity(new Intent().setClassName(context, BIND_PHONE_ACTIVITY));
                        } catch (ActivityNotFoundException e) {
                            // the bind screen is not part of this build
                        }
                    }
                }).show();
    }
}
