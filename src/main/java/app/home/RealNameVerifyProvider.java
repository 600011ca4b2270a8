/*
 * Checks real-name status. verify returns true when the signed-in user's realNameStatus is 1;
 * otherwise it shows a dialog and returns false. In that dialog the close icon only dismisses it,
 * while the verify button dismisses it and navigates to the bind route.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yixia.module.common.core.interceptor.RealVerifyProvider;
import com.yixia.videoeditor.R;

import app.store.SettingsHub;

import dialog.CustomDialog;

@Route(path = "/home/action/real", name = "是否实名认证")
public class RealNameVerifyProvider implements RealVerifyProvider {


    public Context context;

    @Override
    public boolean verify(Activity activity) {
        // Assumes a signed-in user; with none this line throws before any dialog is shown.
        int realNameAuthFlag = SettingsHub.getMemberStore().getUser().realNameStatus == 1 ? 1 : 0;
        // Any status other than 1, for example 0 or 2, maps to flag 0 and leads to the dialog.
        if (realNameAuthFlag == 1) {
            return true;
        }
        showVerifyDialog(activity);
        return false;
    }


    public final void showVerifyDialog(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity, 0, 0);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_verify_shoot, null);
        dialog.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(dialog));
        // Dismisses before navigating, so the dialog is not left open above the bind page.
        view.findViewById(R.id.btn_verify).setOnClickListener(
                view1 -> {
                    dialog.dismiss();
                    ARouter.getInstance().build("/user/bind").navigation();
                });
        dialog.create();
        dialog.show();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
