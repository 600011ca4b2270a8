/*
 * Launch step that checks for a newer app version, downloads and verifies its package, and later
 * prompts the user. init sends a VersionCheckRequest and registers itself as the callback.
 * onSuccess either just records a version that does not compare as 1 against 7.3.13, or downloads
 * the package on the io scheduler. handleDownloaded stores that bean in the static latestVersion
 * only when the MD5 matches. onActivity and showVersionPrompt read latestVersion to open
 * NewVersionActivity, and the download and installed preferences written here are read by
 * VersionReporter.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrorel.basic.utils.MD5;
import com.yixia.library.R;
import com.yixia.videoeditor.bean.VersionBean;
import com.yixia.videoeditor.ui.main.NewVersionActivity;

import download.ApiClient;
import download.DownloadRequest;
import app.network.DownloadResult;
import app.network.RequestCallback;
import app.share2.ErrorConsumer;
import app.http.HttpExecutorWithHeaders;
import app.http.ResponseConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import launch.LaunchStep;
import com.yixia.videoeditor.commom.log.Logger2;
import prefs.AppPreferences;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import model.ApiResult;
import com.yixia.widget.toast.ToastUtils;
import app.api.request.VersionCheckRequest;
import util.UniqueIdProvider;
import utils.VersionComparator;

import java.io.File;

public class VersionChecker implements LaunchStep, RequestCallback<VersionBean> {

    public static VersionBean latestVersion;
    public File apkDir;

    /**
     * 记录请求错误。
     */
    public static void logError(Throwable throwable) {
        Logger2.error("HttpTool", throwable);
    }

    @Override
    public LaunchStep init(Context application) {
        // Only on Wifi (network type 1) is the version asked for; otherwise apkDir stays null.
        if (UniqueIdProvider.getSimpleNetworkType(application) != 1) {
            return this;
        }
        // Must be set before the request is sent, because onSuccess places the downloaded package
        // in this directory.
        apkDir = application.getExternalFilesDir("apk");
        // No scheduler is applied, so the request runs on the thread calling init; errors from
        // executing or handling the response go to VersionErrorConsumer.
        Observable.just(new VersionCheckRequest())
                .map(new HttpExecutorWithHeaders<>())
                .subscribe(new ResponseConsumer<>(this), new VersionErrorConsumer());
        return this;
    }

    @Override
    public boolean isAvailable() {
        return latestVersion != null && !TextUtils.isEmpty(latestVersion.getDownloadUrl());
    }

    @Override
    public LaunchStep onActivity(Activity activity) {
        // 应用版本更新
        // 检测版本 判断是否比当前版本高
        if (latestVersion != null
                && VersionComparator.compare(latestVersion.getVersion(), "7.3.13") == 1
        ) {
            // Reached only when latestVersion compares as 1 against 7.3.13. Show type 2 opens the
            // prompt on every call; any other type opens it at most once per 72 hours.
            if (latestVersion.getShowType() == 2) {
                openVersionActivity(activity);
            } else if (System.currentTimeMillis() - AppPreferences.getInstance().getLong("mp/setting/version/showtime", (long) (0)) >= 72 * 3600000) {
                AppPreferences.getInstance().putLong("mp/setting/version/showtime", System.currentTimeMillis());
                openVersionActivity(activity);
            }
        }
        return this;
    }

    /**
     * 下载完成的回调处理。
     */
    private static void handleDownloaded(File file, VersionBean bean, DownloadResult result) {
        // Only a result whose ApiResult code is 1 is checked; any other result leaves the file and
        // latestVersion as they are.
        if (((ApiResult<File>) result.getResult()).getCode() == 1) {
            // 校验下载文件的 MD5，不一致则删除
            String currentMd5 = MD5.file(file.getAbsoluteFile().getAbsolutePath());
            if (!TextUtils.isEmpty(currentMd5) && currentMd5.equals(bean.getMd5())) {
                // A version that compares as 1 is stored only here, after the MD5 check, so
                // onActivity and showVersionPrompt prompt only for a verified package.
                latestVersion = bean;
                latestVersion.setApkPath(((ApiResult<File>) result.getResult()).getData().getPath());
                AppPreferences.getInstance().putString("mp/setting/version/download", bean.getVersion());
                AppPreferences.getInstance().putBoolean("mp/setting/version/installed", false);
                Logger2.debug("CheckVersion", "down complete installed:" + AppPreferences.getInstance().getBoolean("mp/setting/version/installed", false));
            } else {
                file.deleteOnExit();
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSuccess(VersionBean data) {
        if (data == null || TextUtils.isEmpty(data.getDownloadUrl())) {
            return;
        }
        int version = VersionComparator.compare(data.getVersion(), "7.3.13");
        Logger2.debug("CheckVersion", "version:" + (version) + " serverVersion:" + data.getVersion());
        // Any comparison result other than 1 stores data as latestVersion without downloading, so
        // isAvailable can become true while no prompt follows.
        if (version != 1) {
            latestVersion = data;
            return;
        }
        //下载数据
        Scheduler scheduler = Schedulers.io();
        // The file name is the URL text after its last '/': for a/b/app.apk it is app.apk. A URL
        // with no '/' gives index -1 + 1 = 0, so the whole URL is used.
        String fileName = data
                .getDownloadUrl()
                .substring(data.getDownloadUrl().lastIndexOf('/') + 1);
        File file = new File(apkDir, fileName);
        // The download gets Schedulers.io() as its scheduler; its result goes to handleDownloaded
        // with the same file and bean, and its errors go to ErrorConsumer.
        ApiClient.download(scheduler, new DownloadRequest(data.getDownloadUrl(), file), null)
                .subscribe(downloadResult -> handleDownloaded(file, data, downloadResult), new ErrorConsumer());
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

    /**
     * 打开版本更新确认对话框。
     *
     * @param activity 当前页面
     */
    public final void openVersionActivity(Activity activity) {
        Intent intent = new Intent(activity, NewVersionActivity.class);
        intent.putExtra("bean", latestVersion);
        activity.startActivity(intent);
        // overridePendingTransition takes effect only when called right after startActivity, so
        // these two calls must stay in this order.
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * Unlike onActivity, this ignores the show type and the 72-hour limit, and shows a toast
     * instead whenever there is no URL or the version does not compare as 1.
     */
    public void showVersionPrompt(Activity activity) {
        if (latestVersion != null && !TextUtils.isEmpty(latestVersion.getDownloadUrl())) {
            if (VersionComparator.compare(latestVersion.getVersion(), "7.3.13") == 1) {
                openVersionActivity(activity);
            } else {
                ToastUtils.show(activity, "暂无新版本");
            }
        } else {
            ToastUtils.show(activity, "暂无新版本");
        }
    }

}
