/*
 * Settings screen that shows app info and routes each settings entry to its action. initView fills
 * the optional extension entry, the version, the kids-mode label and the wallet visibility from
 * stored settings and remote config, then starts a background scan of the external cache
 * directory. The cacheSize field is shared: loadCacheSize adds file lengths to it and
 * deleteCacheFile subtracts them, and each stream works on the shared executor and switches to the
 * main thread before touching the label. Clicks must pass a 300 ms debounce and are dispatched by
 * view id; logout and a signal from additional settings both end the screen with RESULT_LOGOUT.
 */
package com.yixia.videoeditor.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrorel.basic.http.dao.RequestDatabase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.teenager.ui.activity.SetKidsModeActivity;
import com.yixia.module.teenager.ui.event.KidsEventBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.user.BlackListActivity;

import userapi.LogoutRequest;
import config.AppConfig;
import ad.paster.SettingExt;
import dialogs.CustomDialog;
import dialogs.DialogText;
import errors.ErrorConsumer;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.LoginStateEvent;
import files.FileEntry;
import files.FileWalker;
import app.network.ApiClient;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import org.greenrobot.eventbus.ThreadMode;
import reactive.FileSizeSource;
import router.Router;
import scaling.ImageScaling;
import scheduling.UiSchedulers;
import app.io.FileSizeFormatter;
import app.io.FileTree;
import app.store.SettingsHub;
import threading.AppExecutors;
import app.bootstrap.VersionChecker;
import web.WebUrls;
import widget.ToastUtils;

public class SettingActivity extends BaseMvcActivity {
    /**
     * Request code for the additional-settings screen; onActivityResult matches it to tell that
     * screen's result apart from others.
     */
    public static final int REQUEST_ADDITIONAL_SETTING = 0x50;
    /**
     * Result code this screen returns to its caller after logout, or after additional settings
     * reports result code 0x40.
     */
    public static final int RESULT_LOGOUT = 0x10;
    // 防止重复点击
    public long lastClickTime = 0, cacheSize;
    public TextView teenagerStatusText, versionText, cacheSizeText;
    public View walletLayout, walletText, extLayout;
    public TextView extTitleText;
    public SimpleDraweeView extIconView;

    private void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        // 拓展链接
        AppConfig appConfig = SettingsHub.getRemoteConfigStore().getConfig().appConfig;
        // The extension entry keeps its layout visibility unless remote config supplies
        // settingExt; openExtLink applies the same null checks.
        if (appConfig != null && appConfig.settingExt != null) {
            extLayout.setVisibility(View.VISIBLE);
            // 设置 title
            SettingExt settingExt = appConfig.settingExt;
            extTitleText.setText(settingExt.title);
            // 设置 icon
            extIconView.getHierarchy().z(ImageScaling.TransitionType.ICON);
            extIconView.setImageURI(settingExt.icon);
        }

        // 版本号
        versionText.setText("7.3.13");
        // 设置青少年模式状态
        teenagerStatusText.setText(SettingsHub.getKidModeStore().isOpen() ? R.string.setting_kids_mode_open : R.string.setting_kids_mode_close);
        // 载入缓存大小
        loadCacheSize();
        // Only a state of exactly 1 shows the wallet row and its label; any other value hides both
        // with GONE, so they take no space.
        int withdraw = SettingsHub.getRemoteConfigStore().getConfig().withdrawConfig.state;
        // 能否提现
        if (withdraw == 1) {
            walletLayout.setVisibility(View.VISIBLE);
            walletText.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
            walletText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackButtonClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void bindViews() {
        teenagerStatusText = findViewById(R.id.tv_teenager_status);
        versionText = findViewById(R.id.tv_setting_version);
        cacheSizeText = findViewById(R.id.tv_setting_clear_cache_size);
        walletLayout = findViewById(R.id.cl_setting_wallet);
        walletText = findViewById(R.id.tv_setting_wallet_text);
        extLayout = findViewById(R.id.cl_setting_ext);
        extTitleText = findViewById(R.id.tv_ext_title);
        extIconView = findViewById(R.id.iv_ext_icon);
    }

    @Override
    public boolean shouldReportPageShow() {
        return true;
    }

    /**
     * 清除缓存
     */
    public final void clearCache(CustomDialog customDialog) {
        // The request database is cleared on the executor alongside the file deletions below, so
        // its completion does not hold back the dialog dismissal.
        AppExecutors.getInstance().executor.submit(
                this::clearDiskCache
        );
        // The external cache dir is walked on the executor, skipping empty entries and files
        // already gone. Each file is deleted and the new formatted total is emitted, then shown on
        // the main thread. The dialog is dismissed and the toast shown only on completion; on
        // error, ErrorConsumer::consume receives the error and the dialog stays open.
        disposables.b(
                FileSizeSource.fromIterable(
                        new FileTree().addRoot(getExternalCacheDir(), false)
                )
                        .subscribeOn(
                                Schedulers.from(AppExecutors.getInstance().executor)
                        )
                        .filter(
                                fileInfo ->
                                        !fileInfo.isEmpty() && fileInfo.get().exists()
                        )
                        .map(
                                this::deleteCacheFile
                        )
                        .observeOn(
                                UiSchedulers.mainThread()
                        )
                        .map(
                                this::showCacheSize
                        )
                        .doOnComplete(
                                () -> onCacheCleared(customDialog)
                        )
                        .subscribe(
                                Functions.h(),
                                ErrorConsumer::consume,
                                Functions.c
                        )
        );
    }

    public final void clearDiskCache() {
        RequestDatabase.clear(context);
    }

    /**
     * Directories count as 0 bytes, so only file lengths come off the total. Example: with
     * cacheSize 3000, deleting a 1000-byte file gives 2000; if the delete fails, the total stays
     * 3000; a total of 1500 minus a 2000-byte file clamps to 0. The result joins the formatter's
     * value and units with no separator.
     */
    public final String deleteCacheFile(FileEntry<File> fileInfo) throws Throwable {
        long size = fileInfo.get().isDirectory() ? 0 : fileInfo.get().length();
        if (fileInfo.get().delete()) {
            cacheSize -= size;
            if (cacheSize <= 0) {
                cacheSize = 0;
            }
        }
        FileSizeFormatter.FormattedSize fs = FileSizeFormatter.format(cacheSize);
        return fs.value + fs.units;
    }

    /**
     * Runs on the main thread after observeOn, and returns its input so the stream keeps emitting
     * the same string.
     */
    public final String showCacheSize(String cacheSize) throws Throwable {
        cacheSizeText.setText(cacheSize);
        return cacheSize;
    }

    /**
     * Called from doOnComplete, so it runs once, after every cache entry has been processed.
     */
    public final void onCacheCleared(CustomDialog customDialog) throws Throwable {
        customDialog.dismiss();
        ToastUtils.show(context, "清除缓存成功");
    }

    /**
     * 退出登录
     */
    public final void showLogoutDialog() {
        // Only the positive button gets a listener; the cancel button has none of its own.
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.message = new DialogText("确定退出吗", true);
        dialog.positiveButton = new DialogText("确认", true);
        dialog.positiveListener = this::logout;
        dialog.negativeButton = new DialogText("取消");
        dialog.negativeListener = null;
        dialog.show();
    }

    /**
     * The logout request is sent with a callback that ignores its result, and local state is
     * cleared straight away, so the user is logged out locally even if the request fails. Member
     * data is cleared before LoginStateEvent(false) is posted, so subscribers reacting to the
     * event find the member store already cleared. The caller then receives RESULT_LOGOUT.
     */
    public final void logout(DialogInterface dialog, int which) {
        LogoutRequest request = new LogoutRequest(0);
        request.setType("4");
        ApiClient.execute(
                request,
                new RequestCallback(this)
        );
        SettingsHub.getMemberStore().clear();

        EventBus.f().q(
                new LoginStateEvent(false)
        );
        dialog.dismiss();
        setResult(RESULT_LOGOUT);
        finish();
    }

    /**
     * 清除缓存弹框
     */
    public final void showClearCacheDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.message = new DialogText(getString(R.string.setting_clean_cache_image), true);
        dialog.positiveButton = new DialogText("确认", true);
        dialog.positiveListener = this::onClearCacheConfirmed;
        dialog.negativeButton = new DialogText("取消");
        dialog.negativeListener = null;
        dialog.show();
    }

    /**
     * The cast assumes the dialog passed to the positive listener is the CustomDialog built in
     * showClearCacheDialog; clearCache dismisses it once deletion completes.
     */
    public final void onClearCacheConfirmed(DialogInterface dialog, int which) {
        clearCache((CustomDialog) dialog);
    }

    /**
     * 载入缓存大小
     */
    public final void loadCacheSize() {
        // 载入缓存大小
        disposables.b(
                FileSizeSource.fromIterable(
                        new FileWalker()
                                .walk(getExternalCacheDir())
                )
                        .subscribeOn(
                                Schedulers.from(AppExecutors.getInstance().executor)
                        )
                        .filter(
                                file -> !file.isDirectory()
                        )
                        .map(
                                file -> {
                                    // Runs on the executor, before observeOn. Each file emits the
                                    // running total, so the label counts up: files of 1000 and 500
                                    // bytes emit the formatted 1000 and then 1500. The sum builds
                                    // on whatever cacheSize already holds.
                                    cacheSize += file.length();
                                    FileSizeFormatter.FormattedSize fs = FileSizeFormatter.format(cacheSize);
                                    return fs.value + fs.units;
                                }
                        )
                        .observeOn(
                                UiSchedulers.mainThread()
                        )
                        .subscribe(
                                this::displayCacheSize,
                                ErrorConsumer::consume,
                                Functions.c
                        )
        );
    }

    /**
     * Main-thread subscriber that puts each running total into the cache label.
     */
    public final void displayCacheSize(String cacheSize) throws Throwable {
        cacheSizeText.setText(cacheSize);
    }

    public final void openAppStatement() {
        // 使用WebView打开应用声明的网页
        Router.getInstance()
                .build("/common/webview")
                .withString("title", getString(R.string.setting_app_statement))
                .withUrl("url", WebUrls.getAppStatementUrl())
                .navigation();
    }

    public final void openCoinPage() {
        String url = "https://wap.videoapp.example/encourage/my_coin?token=";
        Router.getInstance()
                .build("/common/webview")
                .withString("title", getString(R.string.setting_my_miaopai_b))
                .withUrl("url", url)
                .navigation();
    }

    private void openPrivacyAgreement() {
        // 使用WebView打开隐私协议
        Router.getInstance()
                .build("/common/webview")
                .withString("title", getString(R.string.setting_privacy_agreement))
                .withUrl("url", WebUrls.getPrivacyUrl())
                .navigation();
    }

    /**
     * When isOutLink is set, jumpUrl goes to whichever app handles ACTION_VIEW for it; otherwise
     * it opens in the in-app webview route under the entry's title. Without settingExt, nothing
     * happens.
     */
    public final void openExtLink() {
        AppConfig appConfig = SettingsHub.getRemoteConfigStore().getConfig().appConfig;
        // 打开外链
        if (appConfig != null && appConfig.settingExt != null) {
            SettingExt settingExt = appConfig.settingExt;
            if (settingExt.isOutLink) {
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse(settingExt.jumpUrl));
                startActivity(callIntent);
            } else {
                Router.getInstance()
                        .build("/common/webview")
                        .withUrl("url", settingExt.jumpUrl)
                        .withString("title", settingExt.title)
                        .navigation();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0x40 from the additional-settings request closes this screen and passes
        // RESULT_LOGOUT up; other results are ignored.
        if (resultCode == 0x40) {
            if (requestCode == REQUEST_ADDITIONAL_SETTING) {
                setResult(RESULT_LOGOUT);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in sequence; because a view has a single id, at most one branch matches,
        // and the returns only skip the remaining checks.
        if (!shouldHandleClick())
            return;
        int id = v.getId();
        if (id == R.id.cl_setting_drafts) {
            ToastUtils.show(this, "record");
        }
        if (id == R.id.cl_setting_teenager) {
            startActivity(new Intent(this, SetKidsModeActivity.class));
        }
        if (id == R.id.cl_setting_blacklist) {
            startActivity(new Intent(this, BlackListActivity.class));
        }
        if (id == R.id.cl_setting_wallet) {
            startActivity(new Intent(this, WalletActivity.class));
        }
        if (id == R.id.cl_setting_miaopaib) {
            openCoinPage();
        }
        if (id == R.id.cl_setting_check_update) {
            new VersionChecker(0).showVersionPrompt(this);
            return;
        }
        if (id == R.id.cl_setting_privacy) {
            openPrivacyAgreement();
            return;
        }
        if (id == R.id.btn_privacy_setting) {
            startActivity(new Intent(this, PrivacySettingActivity.class));
            return;
        }
        if (id == R.id.btn_user_info) {
            startActivity(new Intent(this, UserInfoActivity.class));
            return;
        }
        if (id == R.id.cl_setting_app_statement) {
            openAppStatement();
            return;
        }
        if (id == R.id.cl_setting_clear_cache) {
            showClearCacheDialog();
            return;
        }
        if (id == R.id.cl_setting_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
            return;
        }
        if (id == R.id.cl_setting_additional_setting) {
            startActivityForResult(
                    new Intent(this, AdditionalSettingActivity.class),
                    REQUEST_ADDITIONAL_SETTING
            );
            return;
        }
        if (id == R.id.tv_setting_logout) {
            showLogoutDialog();
            return;
        }
        if (id == R.id.btn_user_info_list) {
            startActivity(new Intent(this, UserPrivacyListActivity.class));
            return;
        }
        if (id == R.id.cl_setting_ext) {
            openExtLink();
        }
    }

    /**
     * Allows a click only if at least 300 ms have passed since the last accepted one, and only
     * accepted clicks move lastClickTime. Example: after a click is accepted at 1000, a click at
     * 1200 is dropped and a click at 1300 passes.
     */
    public final boolean shouldHandleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= 300) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread and updates only the kids-mode label; actions other than open and
     * close leave it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidsModeEvent(KidsEventBean kidsEventBean) {
        if (kidsEventBean.getAction() == KidsEventBean.Action.ACTION_OPEN) {
            // 青少年开启
            teenagerStatusText.setText(R.string.setting_kids_mode_open);
            return;
        }
        if (kidsEventBean.getAction() == KidsEventBean.Action.ACTION_CLOSE) {
            // 青少年关闭
            teenagerStatusText.setText(R.string.setting_kids_mode_close);
        }
    }
}
