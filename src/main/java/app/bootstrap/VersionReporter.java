/*
 * Launch step that reports the downloaded app version once, during init. After a verified
 * download, VersionChecker stores the downloaded version and clears the installed flag. When a
 * later launch finds the flag clear and the stored version equal to 7.3.13, init sets the flag and
 * sends a ReportDownloadRequest carrying that version with no callback. The callback methods and
 * onActivity do nothing, and isAvailable always returns true.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yixia.videoeditor.bean.VersionBean;

import app.network.ApiClient;
import app.network.RequestCallback;
import app.http.BaseRequest;
import launch.LaunchStep;
import com.yixia.videoeditor.commom.log.Logger2;
import prefs.AppPreferences;

/**
 * 上报应用版本已安装。
 */
public class VersionReporter implements LaunchStep, RequestCallback<VersionBean> {
    @Override
    public LaunchStep init(Context application) {
        boolean isInstalledVersion = AppPreferences.getInstance().getBoolean("mp/setting/version/installed", false);
        Logger2.debug("CheckVersion", "Report:" + isInstalledVersion);
        if (!isInstalledVersion) {
            String downloadVersion = AppPreferences.getInstance().getString("mp/setting/version/download", "");
            if (!TextUtils.isEmpty(downloadVersion) && "7.3.13".equals(downloadVersion)) {
                // The flag is set before the request is sent, so the report is not repeated on
                // later launches, whatever the request's outcome.
                AppPreferences.getInstance().putBoolean("mp/setting/version/installed", true);
                BaseRequest request = new ReportDownloadRequest();
                request.addParam("version", downloadVersion);
                ApiClient.execute(request, null);
            }
        }
        return this;
    }

    @Override
    public LaunchStep onActivity(Activity activity) {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onSuccess(VersionBean data) {

    }

    @Override
    public void onBeforeResult(int errorCode) {

    }

    @Override
    public void onAfterResult(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode, String errorMessage) {

    }
}
