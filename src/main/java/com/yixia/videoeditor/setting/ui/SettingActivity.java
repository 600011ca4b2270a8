/*
 * Runs the app's settings screen. The activity only supplies one SettingFragment and passes a
 * Weibo-bind signal from a new intent on to it. The fragment binds the layout's rows in initViews
 * and fills them from the current user, preferences and AppConfig in initData. It then re-syncs
 * the login-dependent rows in onResume and onActivityResult. Toggles save to the "setting"
 * preferences, while the private-message toggle changes its stored flag only after
 * MessageSwitchTask gets a server reply. Cache size is summed and cleared on background tasks, and
 * a language change reloads categories before restarting the tab activity.
 */
package com.yixia.videoeditor.setting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.task.UploadCheckTask;
import com.yixia.videoeditor.base.common.manager.LocaleManager;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.cachevideo.presenter.CacheVideoPresenter;
import com.yixia.videoeditor.category.db.CategoryIndexDatabase;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.cache.LruFileManager;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.po.POCategoryIndex;
import com.yixia.videoeditor.po.PODownload;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.setting.MessageSettingActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ListDialog;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

/**
 * A single-fragment activity: createFragment supplies a SettingFragment, and onNewIntent casts
 * getFragment() to that type, so the two must stay in step.
 */
public class SettingActivity extends SingleFragmentActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose boolean extra isBind is true shows the toast and marks the binding;
        // any other new intent is ignored here.
        if (intent != null && intent.getBooleanExtra("isBind", false)) {
            // Skipped while finishing, so no toast or fragment update runs against a closing
            // screen.
            if (!isFinishing()) {
                ToastUtils.show(this, R.string.weibo_weika_open_toast);
                // The shown fragment writes the preference and refreshes its status text.
                SettingFragment fragment = (SettingFragment) getFragment();
                fragment.onWeiboBound(true);
            }
        }
    }

    @Override
    protected Fragment createFragment() {
        return SettingActivity.newInstance();
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null even though nothing is put
     * in it.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Implements View.OnClickListener so that most rows share the single onClick switch keyed by
     * view id; the toggle switches and the title have their own listeners.
     */
    public static class SettingFragment extends BackPressHandler implements View.OnClickListener {

        private TextView cacheSizeText;
        private TextView appDescText;
        private TextView logoutButton;
        private RelativeLayout privateMessageLayout;
        private ImageView privateMessageSwitch;
        private TextView messageTipsText;
        private TextView blacklistTipsText;
        private RelativeLayout languageLayout;
        private TextView languageText;
        private TextView phoneText;
        private TextView phoneBindText;
        private LinearLayout phoneUnbindLayout;
        private TextView appRecommendText;
        private ImageView checkVersionBadge;
        private TextView videoMoveText;
        private RelativeLayout checkVersionLayout;
        private LinearLayout otherLayout;
        private RelativeLayout cacheLayout;
        private RelativeLayout bindPhoneLayout;
        /**
         * Counts taps on the title bar; the title listener resets it to 0 when it opens
         * TestModeActivity.
         */
        private int clickCount;
        /**
         * Built lazily by showLoading and set back to null by hideLoading, so each clear-cache run
         * gets a fresh dialog.
         */
        Dialog loadingDialog;
        private ListDialog languageDialog;
        /**
         * Created in onViewCreated only when still null; the language dialog's click handler calls
         * it, so it must be set before that dialog is shown.
         */
        public LocaleManager languageHelper;
        /**
         * The last phone read from the current user; it is rewritten each time the phone row is
         * refreshed.
         */
        private String phoneNumber;
        private RelativeLayout weiboLayout;
        private TextView weiboStatusText;
        /**
         * The page the app_manage row opens in InternalBrowserActivity.
         */
        public final String settingUrl = "http://wap.videoapp.example/state/index";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_setting, container, false);
        }

        /**
         * Only a true argument has any effect: it stores isBindWeibowangka=true in the "setting"
         * preferences and shows the bound status text. False returns at once, so this never clears
         * the stored flag.
         */
        public void onWeiboBound(boolean isBound) {
            if (!isBound)
                return;
            // Guarded because the activity's onNewIntent can call this while the fragment is
            // detached or the activity is closing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                PreferenceUtils.putBoolean(getActivity(), "setting", "isBindWeibowangka", true);
                // weiboStatusText stays null until initViews has run, e.g. when a new intent is
                // forwarded before the view exists.
                if (weiboStatusText != null) {
                    weiboStatusText.setText(R.string.weibo_weika_open);
                }
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Order matters: initViews must bind every field before initData writes to them.
            initViews(view);
            initData();
            getNoticeManager().onPageEvent(getActivity(), 329);
            // Set only once per fragment instance; the field survives view recreation, so later
            // onViewCreated calls keep the same helper.
            if (languageHelper == null)
                languageHelper = new LocaleManager(getActivity());
        }

        /**
         * Accepts an optional +86 or 86 prefix, then 1 and ten more digits. Example: 13812345678
         * and 8613812345678 match, but 1381234567 (ten digits) does not. The pattern is compiled
         * again on every call.
         */
        protected boolean isValidPhone(String phone) {
            Pattern p = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
            return p.matcher(phone).find();
        }

        /**
         * Shows the boolean stored under key in the "setting" preferences (defaultValue if absent)
         * and keeps the current state as a Boolean tag on the view. The click handler reads that
         * tag back, so anything other than a Boolean in the tag would break the casts below.
         */
        private void initSwitch(final ImageView switchView, final String key, boolean defaultValue) {
            if (PreferenceUtils.getBoolean(getActivity(), "setting", key, defaultValue)) {
                switchView.setImageResource(R.drawable.setting_enable_btn);
                switchView.setTag(true);
            } else {
                switchView.setImageResource(R.drawable.setting_disable_btn);
                switchView.setTag(false);
            }
            switchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Ordinary toggles flip their state locally and save it at once. The
                    // private-message key takes the else branch, which flips the image first and
                    // leaves the confirmation to MessageSwitchTask.
                    if (!key.equals("private_message_to_talk")) {// 不是私信按钮
                        if ((Boolean) switchView.getTag()) {
                            switchView.setImageResource(R.drawable.setting_disable_btn);
                            switchView.setTag(false);
                        } else {
                            switchView.setImageResource(R.drawable.setting_enable_btn);
                            switchView.setTag(true);
                        }

                        // The logged value joins key and new state, e.g.
                        // "wifi_auto_downloadchecked:false".
                        Analytics.onEventParam(getActivity(), "SettingClick", "checked_type", key + "checked:" + (Boolean) switchView.getTag());
                        Logger2.debug("[VideoView] setmute=" + (Boolean) switchView.getTag());

                        // Saved before the side effect below, so the auto-download check reads the
                        // value just written.
                        PreferenceUtils.putBoolean(getActivity(), "setting", key, (Boolean) switchView.getTag());
                        if (key.equals("wifi_auto_download")) {
                            // Reads back the freshly stored flag: false stops automatic cache
                            // downloads and true starts them.
                            if (!PreferenceUtils.getBoolean(getContext(), "setting", "wifi_auto_download")) {
                                CacheVideoPresenter.stopAutoDownload();
                            } else {
                                CacheVideoPresenter.startAutoDownload();
                            }
                        }
                    } else {
                        // Uses the user's message_receive_flag rather than the tag: 1 means
                        // receiving, so the image shows disabled, and any other value shows
                        // enabled. The same old flag goes to MessageSwitchTask, which requests its
                        // opposite.
                        int flag = VideoApplication.getUser().message_receive_flag;
                        if (flag == 1) { // 接收到私信
                            switchView.setImageResource(R.drawable.setting_disable_btn);
                            switchView.setTag(false);
                        } else {
                            switchView.setImageResource(R.drawable.setting_enable_btn);
                            switchView.setTag(true);
                        }

                        MessageSwitchTask task = new MessageSwitchTask();
                        task.execute(flag);
                    }
                }
            });
        }

        /**
         * Sums four directories on a background AsyncTask and shows the formatted total in the
         * cache row.
         */
        public void refreshCacheSize() {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                // Starts as the empty string, so an exception in doInBackground makes the row show
                // blank text.
                String cacheSize = "";

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... params) {
                    try {

                        long cacheSize_mis = getFileSize(getSafeContext().getCacheDir());
                        long fresco = getFileSize(FileUtils.getCacheDir(getSafeContext(), "fresco"));
                        long uploadVideo = getFileSize(VideoApplication.getInstance().getUploadDir());
                        long downVideo = getFileSize(VideoApplication.getInstance().getCacheVideoDir());

                        // The total adds the cache dir, the "fresco" cache, the upload dir and the
                        // cached-video dir. Example: 512000 + 1048576 + 0 + 2097152 = 3657728
                        // bytes, which formatSize shows as 3.5MB.
                        long model = cacheSize_mis + fresco + uploadVideo + downVideo;
                        cacheSize = formatSize(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return cacheSize;
                }

                @Override
                protected void onPostExecute(String regionId) {
                    super.onPostExecute(regionId);
                    // Null only if initViews never ran; the task does not check whether the
                    // fragment is still attached.
                    if (cacheSizeText != null) {
                        cacheSizeText.setText(regionId);
                    }
                }
            };
            task.execute();
        }

        /**
         * Recursively sums lengths in bytes under f. A null argument, a non-directory (listFiles
         * gives null) or an empty directory yields 0. Each non-directory entry adds its length(),
         * and directories only add what is inside them.
         */
        public long getFileSize(File f) throws Exception {
            long size = 0;
            if (f != null) {
                File flist[] = f.listFiles();
                if (flist != null && flist.length > 0) {
                    for (int i = 0; i < flist.length; i++) {
                        if (flist[i].isDirectory()) {
                            size = size + getFileSize(flist[i]);
                        } else {
                            size = size + flist[i].length();
                        }
                    }
                }
            }
            return size;
        }

        /**
         * Picks the unit with one decimal place. Examples: 512 gives 512B, 1536 gives 1.5KB,
         * 5242880 gives 5.0MB and 3221225472 gives 3.0GB. String.format uses the default locale,
         * so the decimal separator may be a comma.
         */
        public String formatSize(long size) {
            String ret = null;
            if (size < 1024) {
                ret = size + "B";
            } else if (size >= 1024 && size < 1024 * 1024) {
                ret = String.format("%.1f", size / 1024.0) + "KB";
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                ret = String.format("%.1f", size / (1024.0 * 1024)) + "MB";
            } else if (size >= 1024 * 1024 * 1024) {
                ret = String.format("%.1f", size / (1024.0 * 1024 * 1024)) + "GB";
            }
            // Zero replaces the "0B" from the first branch with a bare "0", the same text
            // ClearCacheTask writes after clearing.
            if (size == 0) {
                ret = "0";
            }
            return ret;
        }

        /**
         * Deletes files at every depth but leaves every directory in place, including file itself.
         * Null, missing and non-directory arguments are ignored, and the result of each delete()
         * is not checked.
         */
        public void clearDirectory(File file) {
            if (file == null || !file.exists() || !file.isDirectory())
                return;
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        clearDirectory(child);
                    }

                    if (child.isFile()) {
                        child.delete();
                    }
                }
            }
        }

        /**
         * Binds every view field and listener. initData, onResume, onClick and onActivityResult
         * all dereference these fields, so this must run first.
         */
        private void initViews(View view) {
            view.findViewById(R.id.titleLeft).setOnClickListener(this);

            titleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Post-increment means the check sees 0 to 6, so the seventh tap opens
                    // TestModeActivity and the count restarts at 0.
                    if (clickCount++ > 5) {
                        clickCount = 0;
                        openActivity(TestModeActivity.class);
                    }
                }
            });

            appDescText = (TextView) view.findViewById(R.id.app_desc);

            logoutButton = (TextView) view.findViewById(R.id.logout_button);
            logoutButton.setOnClickListener(this);

            // When nothing is stored yet, Wi-Fi auto download defaults to on and the 3G bitrate
            // option to off.
            initSwitch((ImageView) view.findViewById(R.id.wifi_autodownload), "wifi_auto_download", true);
            initSwitch((ImageView) view.findViewById(R.id.upload_3g_setting), "video_bitrate_3g_600k", false);

            privateMessageSwitch = (ImageView) view.findViewById(R.id.private_message_setting);
            privateMessageLayout = (RelativeLayout) view.findViewById(R.id.private_message_rl);
            // 接收私信的开关
            boolean isDefaultOpen = VideoApplication.getUser().message_receive_flag == 1;
            // The default is on when message_receive_flag is 1. It only counts until
            // "private_message_to_talk" is first written to the preferences.
            initSwitch(privateMessageSwitch, "private_message_to_talk", isDefaultOpen);

            view.findViewById(R.id.app_manage).setOnClickListener(this);

            messageTipsText = (TextView) view.findViewById(R.id.message_tips_text);
            messageTipsText.setOnClickListener(this);

            blacklistTipsText = (TextView) view.findViewById(R.id.blacklist_tips_text);
            blacklistTipsText.setOnClickListener(this);


            languageText = (TextView) view.findViewById(R.id.language_setting);
            languageLayout = (RelativeLayout) view.findViewById(R.id.rl_language_setting);
            languageLayout.setOnClickListener(this);

            videoMoveText = (TextView) view.findViewById(R.id.video_move);
            // The video-move row is hidden here, although its click listener is still attached.
            videoMoveText.setVisibility(View.GONE);
            videoMoveText.setOnClickListener(this);
            otherLayout = (LinearLayout) view.findViewById(R.id.other);


            bindPhoneLayout = (RelativeLayout) otherLayout.findViewById(R.id.rl_bindphone);
            phoneBindText = (TextView) bindPhoneLayout.findViewById(R.id.phone_bind);
            phoneBindText.setOnClickListener(this);

            phoneUnbindLayout = (LinearLayout) bindPhoneLayout.findViewById(R.id.phone_unbind_layout);
            phoneText = (TextView) phoneUnbindLayout.findViewById(R.id.phone);
            phoneUnbindLayout.setOnClickListener(this);

            cacheLayout = (RelativeLayout) otherLayout.findViewById(R.id.clear_cache);
            // A lookup by position: the size label must be the second child of the clear_cache
            // layout, and reordering that layout breaks this cast.
            cacheSizeText = (TextView) cacheLayout.getChildAt(1);
            cacheLayout.setOnClickListener(this);

            appRecommendText = (TextView) otherLayout.findViewById(R.id.app_recommended);
            appRecommendText.setOnClickListener(this);

            checkVersionLayout = (RelativeLayout) otherLayout.findViewById(R.id.check_version);
            checkVersionLayout.setOnClickListener(this);

            ((TextView) checkVersionLayout.getChildAt(0))
                    .setText(R.string.check_version);
            ((TextView) checkVersionLayout.getChildAt(1))
                    .setText(getString(R.string.check_version_current, AppInfoUtils.getVersionName(getActivity())));
            // Children 0, 1 and 2 of check_version are the title, the current version and the
            // new-version badge; initData repeats this same binding.
            checkVersionBadge = (ImageView) checkVersionLayout.getChildAt(2);

            weiboLayout = (RelativeLayout) view.findViewById(R.id.rl_tv_weibo);
            weiboStatusText = (TextView) view.findViewById(R.id.tv_weibo_status);
            weiboLayout.setOnClickListener(this);
        }

        /**
         * Fills the bound views once per view creation. onResume then sets the login-dependent
         * rows again, so those values from here may not last.
         */
        private void initData() {
            titleText.setText(R.string.setting);

            appDescText
                    .setText(getString(R.string.app_desc, AppInfoUtils.getVersionName(getActivity())));


            // Shows the stored languagName, or the simplified-Chinese label when none has been
            // saved.
            languageText.setText(PreferenceUtils.getString("languagName", getResources().getString(R.string.setting_selectlanguage_simplified)));
            //手机号绑定信息
            if (VideoApplication.getUser() != null) {
                // A non-empty phone shows the masked number and hides the bind button; an empty
                // phone does the reverse. With no user object, both keep their layout defaults.
                if (StringUtils.isNotEmpty(VideoApplication.getUser().phone)) {
                    phoneNumber = VideoApplication.getUser().phone;

                    if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                        // Keeps the first three characters and everything from index 7 on:
                        // 13812345678 becomes 138****5678. isValidPhone guarantees at least 11
                        // characters, so both substrings stay in range.
                        phoneText.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                    }
                    phoneBindText.setVisibility(View.GONE);//去绑定手机号按钮
                    phoneUnbindLayout.setVisibility(View.VISIBLE);//手机号
                } else {
                    phoneUnbindLayout.setVisibility(View.GONE);//手机号
                    phoneBindText.setVisibility(View.VISIBLE);//去绑定手机号按钮
                }
            }


            ((TextView) checkVersionLayout.getChildAt(0))
                    .setText(R.string.check_version);
            ((TextView) checkVersionLayout.getChildAt(1))
                    .setText(getString(R.string.check_version_current, AppInfoUtils.getVersionName(getActivity())));
            // Repeats initViews' binding, then hides the badge unless AppConfig.hasNewVersion is
            // set.
            checkVersionBadge = (ImageView) checkVersionLayout.getChildAt(2);
            checkVersionBadge.setVisibility(View.GONE);

            if (AppConfig.hasNewVersion)
                checkVersionBadge.setVisibility(View.VISIBLE);

            // 若没有登录，隐藏注销按钮和私信tips
            if (!VideoApplication.isLoggedIn()) {
                // When logged out, this hides the logout button, the message tips and the
                // private-message switch; onResume later shows the button again as a login button.
                logoutButton.setVisibility(View.GONE);
                messageTipsText.setVisibility(View.GONE);
                privateMessageLayout.setVisibility(View.GONE);
            }
            // The AuthInfo only feeds the SsoHandler, which is asked whether the Weibo app is
            // installed; the Weibo row is shown only when it is.
            AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://www.videoapp.example",
                    "follow_app_official_microblog");
            boolean isWeiboAppInstalled = new SsoHandler(getActivity(), authInfo).isWeiboAppInstalled();
            if (isWeiboAppInstalled) {
                weiboLayout.setVisibility(View.VISIBLE);
            } else {
                weiboLayout.setVisibility(View.GONE);
            }

            // A binding recorded earlier is restored from the preference each time the view is
            // created.
            if (PreferenceUtils.getBoolean(getActivity(), "setting", "isBindWeibowangka", false)) {
                onWeiboBound(true);
            }

            // The activity's original intent is read here, while later intents arrive through
            // onNewIntent. The isBind extra stays on that original intent, so a recreated view
            // shows the toast again.
            if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isBind", false)) {
                ToastUtils.show(getActivity(), R.string.weibo_weika_open_toast);
                onWeiboBound(true);
            }
        }

        /**
         * Asks for confirmation. Only the right-hand yes button starts ClearCacheTask, and touches
         * outside the dialog do not close it.
         */
        private void showClearCacheDialog() {
            CommonDialog dialog = new CommonDialog
                    .AlertDialogBuilder(getActivity())
                    .setTitle(getActivity().getString(R.string.hint))
                    .setMessage(getActivity().getString(R.string.setting_clean_cache_image))
                    .setLeftButton(getActivity().getString(R.string.dialog_no),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setRightButton(getActivity().getString(R.string.dialog_yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The task starts before the dialog closes; its onPreExecute
                                    // shows the loading dialog on the main thread.
                                    new ClearCacheTask().execute();
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        /**
         * Builds a non-cancelable loading dialog on first use and shows it only if it is not
         * already showing, so repeated calls display a single dialog.
         */
        private void showLoading() {
            if (loadingDialog == null) {
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
                loadingDialog = new Dialog(getActivity(), R.style.ImportPictureDialog6);
                loadingDialog.setCancelable(false);
                loadingDialog.setContentView(contentView);
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }

        /**
         * Closes the dialog and drops it so the next showLoading inflates a new one; a dialog that
         * is not showing is kept as it is.
         */
        private void hideLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        /**
         * Re-applies the login-dependent UI each time the screen returns. Logged out turns the
         * logout button into a green login button, and logged in restores the logout style.
         */
        @Override
        public void onResume() {
            super.onResume();

            if (!VideoApplication.isLoggedIn()) {
                messageTipsText.setVisibility(View.GONE);
                privateMessageLayout.setVisibility(View.GONE);
                logoutButton.setVisibility(View.VISIBLE);
                logoutButton.setText(R.string.lable_login);
                logoutButton.setTextColor(getResources().getColor(R.color.green_button));
                logoutButton.setBackgroundResource(R.drawable.item_itemclick_selector);
            } else {
                messageTipsText.setVisibility(View.VISIBLE);
                privateMessageLayout.setVisibility(View.VISIBLE);
                logoutButton.setText(R.string.logout_text);
                logoutButton.setTextColor(getResources().getColor(R.color.logout_color));
                logoutButton.setBackgroundResource(R.drawable.item_newitemclick_selector);
            }

            // Only ever shows the badge; it is hidden in initData and when the check_version row
            // is tapped.
            if (AppConfig.hasNewVersion)
                checkVersionBadge.setVisibility(View.VISIBLE);

            // The app-recommend row follows shouldShowAppRecommend. If createDirectories returns
            // null, the row's visibility is left unchanged.
            if (VideoApplication.createDirectories() != null) {
                if (VideoApplication.createDirectories().shouldShowAppRecommend()) {
                    appRecommendText.setVisibility(View.VISIBLE);
                } else {
                    appRecommendText.setVisibility(View.GONE);
                }
            }

            // Recounted on every resume, so the size takes in files written while the screen was
            // away.
            refreshCacheSize();
            getNoticeManager().onPageState(329);

        }

        /**
         * Clears the action tracker before the app-level logout, then broadcasts the logout
         * action. Any receiver must match this exact action string.
         */
        private void logout() {
            ActionTracker.getInstance().clear();
            VideoApplication.logout();

            getActivity().sendBroadcast(
                    new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
        }

        /**
         * Observer callback: the "login_success" message gives the logout button its white
         * logged-in look, and every message is then passed on to the superclass.
         */
        @Override
        public void update(Observable observable, Object data) {
            if (data != null && data.equals("login_success")) {
                logoutButton.setTextColor(getResources().getColor(R.color.white));
                logoutButton.setText(R.string.logout_text);
                logoutButton.setBackgroundResource(R.drawable.setting_login_button_bg);
            }
            super.update(observable, data);
        }

        /**
         * Dispatches the rows that registered this fragment as their listener, by view id; the
         * toggles and the title never reach here.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeft:
                    finishActivity();
                    break;
                case R.id.logout_button:

                    // The same button logs out after confirmation when a user is logged in, and
                    // starts login otherwise, matching the label onResume sets.
                    if (VideoApplication.isLoggedIn()) {
                        CommonDialog dialog = new CommonDialog
                                .AlertDialogBuilder(getActivity())
                                .setTitle(getActivity().getString(R.string.hint))
                                .setMessage(getActivity().getString(R.string.dialog_exit))
                                .setLeftButton(getActivity().getString(R.string.lable_cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setRightButton(getActivity().getString(R.string.action_ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "Logout");
                                                // The UI switches to the logged-out state before
                                                // logout() runs, and the whole phone row is hidden
                                                // through phoneUnbindLayout's parent.
                                                messageTipsText.setVisibility(View.GONE);
                                                privateMessageLayout.setVisibility(View.GONE);
                                                ((RelativeLayout) phoneUnbindLayout.getParent()).setVisibility(View.GONE);
                                                logoutButton.setVisibility(View.VISIBLE);
                                                logoutButton.setText(R.string.lable_login);
                                                logoutButton.setBackgroundResource(R.drawable.item_itemclick_selector);
                                                logoutButton.setTextColor(getResources().getColor(R.color.green_button));

                                                logout();
                                                dialog.dismiss();
                                            }
                                        }).create();
                        dialog.show();
                    } else {
                        // Under 1000, the login result onActivityResult answers (the rows a login shows).
                        LoginGuard.toLogin(getActivity(), 1000);

                        Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "Login");
                    }
                    break;

                case R.id.phone_bind:
                    if (VideoApplication.getUser() != null) {
                        // Binding needs a logged-in user. It opens PhoneRegisterActivity with type
                        // 2 under request 1002, which onActivityResult handles.
                        if (LoginGuard.checkLogin(getActivity())) {
                            getActivity().startActivityForResult(new Intent(getActivity(), PhoneRegisterActivity.class).putExtra("type", 2), 1002);
                        }
                    }
                    break;
                case R.id.phone_unbind_layout:
                    if (VideoApplication.getUser() != null) {
                        // Opens PhoneRegisterActivity with type 3 under request 1003 whenever a
                        // user object exists, without the login check used for binding.
                        getActivity().startActivityForResult(new Intent(getActivity(), PhoneRegisterActivity.class).putExtra("type", 3), 1003);
                    }
                    break;
                case R.id.video_move: {
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "Video_Move");
                    Intent intent = new Intent(getActivity(),
                            InternalBrowserActivity.class);
                    // The URL resource is formatted with the current token as its argument.
                    intent.putExtra("url",
                            getString(R.string.miaopai_video_move_url, VideoApplication.getToken()));
                    intent.putExtra("title", getString(R.string.lable_miaopai_video));
                    intent.putExtra("needRefresh", true);

                    startActivity(intent);

                    break;
                }
                case R.id.message_tips_text:

                    openActivity(MessageSettingActivity.class);

                    break;
                case R.id.blacklist_tips_text:
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "BlackList");


                    openActivity(BlackListActivity.class);
                    break;
                case R.id.rl_language_setting:

                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "LanguageSwich");
                    showLanguageDialog();
                    break;
                case R.id.rl_tv_weibo:
                    if (PreferenceUtils.getBoolean(getActivity(), "setting", "isBindWeibowangka", false)) {
                        ToastUtils.show(getActivity(), R.string.weibo_weika_open_toast);
                    } else {
                        ToastUtils.show(getActivity(), R.string.weibo_weika_goopen);
                        try {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://browser?url=http://m.weibo.cn/c/unicomfree/set?backscheme=videoapp%3a%2f%2fsquare.example%2fstart%3ftype%3d36"));
                            startActivity(webIntent);
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                case R.id.app_recommended:
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "AppRecommend");
                    startActivity(new Intent(getActivity(),
                            AppRecommendActivity.class));
                    break;
                case R.id.check_version:
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "CheckVersion");
                    // The badge is hidden on every tap; UploadCheckTask runs only when a network
                    // is available, and otherwise the no-network message is shown.
                    checkVersionBadge.setVisibility(View.GONE);
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        (new UploadCheckTask(v.getContext(), true, false)).execute();
                    } else {
                        NetworkErrorHandler.showNoNetwork();
                    }
                    break;
                case R.id.app_manage: {

                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "AppManage");
                    Intent intent = new Intent(getActivity(),
                            InternalBrowserActivity.class);
                    intent.putExtra("url", settingUrl);
                    intent.putExtra("needRefresh", true);
                    intent.putExtra("needShare", false);
                    startActivity(intent);
                    break;
                }

                case R.id.clear_cache:
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "ClearCache");
                    showClearCacheDialog();
                    break;
            }
        }

        /**
         * Request 1000 is login, 1002 is phone binding and 1003 is the phone change. The 1003
         * branch refreshes the row whatever the result code, reading the user's phone again.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 1000) {
                // After a successful login, the phone row, message rows and logout button switch
                // to the logged-in state, and an ordered login broadcast is sent.
                if (resultCode == Activity.RESULT_OK) {

                    if (VideoApplication.getUser() != null) {
                        if (StringUtils.isNotEmpty(VideoApplication.getUser().phone)) {
                            ((RelativeLayout) phoneUnbindLayout.getParent()).setVisibility(View.VISIBLE);
                            phoneNumber = VideoApplication.getUser().phone;

                            if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                                phoneText.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                            }
                            phoneBindText.setVisibility(View.GONE);//去绑定手机号按钮
                            phoneUnbindLayout.setVisibility(View.VISIBLE);//手机号
                        } else {
                            phoneUnbindLayout.setVisibility(View.GONE);//手机号
                            phoneBindText.setVisibility(View.VISIBLE);//去绑定手机号按钮
                        }
                    }

                    // Sent as an ordered broadcast with no receiver permission, so receivers run
                    // one at a time in priority order.
                    getActivity().sendOrderedBroadcast(
                            new Intent("com.yixia.videoeditor.broadcast.activity.login"), null);

                    messageTipsText.setVisibility(View.VISIBLE);
                    privateMessageLayout.setVisibility(View.VISIBLE);


                    logoutButton.setText(R.string.logout_text);
                    logoutButton.setTextColor(getResources().getColor(R.color.logout_color));
                    logoutButton.setBackgroundResource(R.drawable.item_newitemclick_selector);
                } else if (resultCode == R.id.blacklist_tips_text) {
                    Analytics.onEventParam(getActivity(), "SettingClick", "click_type", "BlackList");
                    openActivity(BlackListActivity.class);
                }
            } else if (requestCode == 1003) {
                phoneNumber = VideoApplication.getUser().phone;
                // A number that passes isValidPhone is shown masked; anything else, including an
                // empty phone, shows the bind button again.
                if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                    phoneBindText.setVisibility(View.GONE);
                    phoneUnbindLayout.setVisibility(View.VISIBLE);
                    phoneText.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                } else {
                    phoneBindText.setVisibility(View.VISIBLE);
                    phoneUnbindLayout.setVisibility(View.GONE);
                }
            } else if (requestCode == 1002) {
                // Only RESULT_OK shows the bound number; any other result, such as a cancel, shows
                // the bind button again.
                switch (resultCode) {
                    case Activity.RESULT_OK://绑定手机号
                        phoneUnbindLayout.setVisibility(View.VISIBLE);
                        phoneNumber = VideoApplication.getUser().phone;

                        if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                            phoneText.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                        }
                        phoneBindText.setVisibility(View.GONE);
                        break;
                    default:
                        phoneUnbindLayout.setVisibility(View.GONE);
                        phoneBindText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        /**
         * Opens a list at the bottom of the screen, preselected with the stored languagId (0 if
         * none). The stored value is the chosen row's view id, so it follows the generated
         * resource ids.
         */
        public void showLanguageDialog() {
            languageDialog = new ListDialog(getActivity(),
                    R.style.ListDialog, PreferenceUtils.getInt("languagId", 0));
            languageDialog.setCanceledOnTouchOutside(true);
            languageDialog.setOnItemClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each option sets the label, switches the locale through
                            // languageHelper, starts the reload and stores the chosen view id; an
                            // unknown id does nothing.
                            switch (v.getId()) {
                                case R.id.setting_selectlanguage_simplified:
                                    languageText
                                            .setText(R.string.setting_selectlanguage_simplified);
                                    languageHelper
                                            .switchLanguage("zh-Hans");
                                    reloadAfterLanguageChange();
                                    PreferenceUtils.putInt("languagId", R.id.setting_selectlanguage_simplified);
                                    break;
                                case R.id.setting_selectlanguage_traditional:
                                    languageText
                                            .setText(R.string.setting_selectlanguage_traditional);
                                    languageHelper.switchLanguage("zh-Hant");
                                    reloadAfterLanguageChange();
                                    PreferenceUtils.putInt("languagId", R.id.setting_selectlanguage_traditional);
                                    break;
                                case R.id.setting_selectlanguage_english:
                                    languageText
                                            .setText(R.string.setting_selectlanguage_english);
                                    languageHelper.switchLanguage("en");
                                    reloadAfterLanguageChange();
                                    PreferenceUtils.putInt("languagId", R.id.setting_selectlanguage_english);
                                    break;
                                case R.id.setting_selectlanguage_han:
                                    languageText
                                            .setText(R.string.setting_selectlanguage_han);
                                    languageHelper.switchLanguage("KOREA");
                                    reloadAfterLanguageChange();
                                    PreferenceUtils.putInt("languagId", R.id.setting_selectlanguage_han);
                                    break;
                                case R.id.setting_selectlanguage_japan:
                                    languageText
                                            .setText(R.string.setting_selectlanguage_japan);
                                    languageHelper.switchLanguage("JAPAN");
                                    reloadAfterLanguageChange();
                                    PreferenceUtils.putInt("languagId", R.id.setting_selectlanguage_japan);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
            if (languageDialog != null)
                languageDialog.showAtGravity(Gravity.BOTTOM);
        }


        /**
         * Shows a progress dialog, empties the cache_feed_types preference and starts
         * ReloadCategoryTask, whose completion restarts the main tabs and closes this screen.
         */
        private void reloadAfterLanguageChange() {
            ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.record_publish_dialog_message));

            PreferenceUtils.putString("cache_feed_types", "");
            new ReloadCategoryTask().execute();
        }

        /**
         * Sends the opposite of the given receive flag to the server. Only a result of 200 flips
         * the local flag and saves it.
         */
        public class MessageSwitchTask extends ThreadTask<Integer, Void, Integer> {

            @Override
            protected Integer doInBackground(Integer... params) {
                // 请求接口时取当前状态的相反值
                int flag = params[0];
                // 1 becomes 0 and every other value becomes 1, so flag 0 and flag 2 both request
                // 1.
                if (flag == 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                //然后请求接口
                Integer result = PrivateMessageApi.setReceiveFlag(flag);

                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                onMessageSwitchResult(result);
            }

            /**
             * On 200 the new state comes from the local flag, not from the server reply: a flag
             * other than 1 becomes 1 (on), and 1 becomes 0 (off). Any other result leaves the flag
             * and preferences unchanged, while the switch keeps the image the click set.
             */
            protected synchronized void onMessageSwitchResult(Integer result) {
                super.onPostExecute(result);

                if (result == 200) {
                    //然后设置成功以后改变我们自己的数值
                    boolean isReceivePrivateMessage = VideoApplication.getUser().message_receive_flag != 1;

                    if (isReceivePrivateMessage) {//接受私信
                        VideoApplication.getUser().message_receive_flag = 1;
                        // Saved under the user-info preference keys, then mirrored into the switch
                        // image and tag.
                        PreferenceUtils.putInt(getActivity(), POUser.TOKEN.USERINFO.toString(),
                                POUser.TOKEN.MESSAGE_RECEIVE_FLAG.toString(), 1);
                        privateMessageSwitch.setImageResource(R.drawable.setting_enable_btn);
                        privateMessageSwitch.setTag(true);
                    } else {//不接受私信
                        VideoApplication.getUser().message_receive_flag = 0;
                        PreferenceUtils.putInt(getActivity(), POUser.TOKEN.USERINFO.toString(),
                                POUser.TOKEN.MESSAGE_RECEIVE_FLAG.toString(), 0);
                        privateMessageSwitch.setImageResource(R.drawable.setting_disable_btn);
                        privateMessageSwitch.setTag(false);

                    }
                    // Copies the tag into "private_message_to_talk", so initSwitch's next read
                    // agrees with the server-confirmed flag.
                    PreferenceUtils.putBoolean(getActivity(), "setting", "private_message_to_talk", (Boolean) privateMessageSwitch.getTag());
                }

            }
        }

        /**
         * Reads every category index row off the main thread and reports whether any exist.
         */
        class ReloadCategoryTask extends AsyncTask<Void, Void, Boolean> {
            @Override
            protected Boolean doInBackground(Void... params) {
                List<POCategoryIndex> categories = new CategoryIndexDatabase()
                        .queryAll();
                return (categories != null && categories.size() > 0);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // Closes the loading dialog only while attached. It then signals the language
                // change and starts FragmentTabsActivity with NEW_TASK and CLEAR_TOP, which clears
                // activities above an existing instance, before finishing this screen.
                if (getActivity() != null && getNoticeManager() != null)
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                if (getActivity() != null) {
                    BaseActivity.notifyLanguageChanged(getActivity());

                    Intent intent = new Intent(getActivity(),
                            FragmentTabsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finishActivity();
                }

            }
        }


        /**
         * Shows the loading dialog and clears the download table, cache folders, upload folders,
         * the LRU file cache and cached videos in the background. Afterwards it hides the dialog
         * and sets the label to 0.
         */
        class ClearCacheTask extends ThreadTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected Void doInBackground(Void... myParams) {

                DbHelper helper = new DbHelper();
                // Clears every PODownload row first and logs the count that clear returns.
                int result = helper.clear(PODownload.class);
                Logger2.info("remove podownload database " + result);

                // clearDirectory keeps the folders and deletes only their files; the "ico" folder
                // goes to FileUtils.deleteDir instead.
                clearDirectory(getSafeContext().getCacheDir());
                //清楚缓存的图片
                clearDirectory(FileUtils.getCacheDir(getSafeContext(), "fresco"));
                //清除缓存的图标
                FileUtils.deleteDir(FileUtils.getCacheDir(getSafeContext(), "ico"));

                clearDirectory(VideoApplication.getInstance().getUploadDir());
                clearDirectory(VideoApplication.getInstance().getTempUploadDir());

                LruFileManager manager = VideoApplication.getLruFileManager();
                // The LRU manager can be null, and then this step is skipped.
                if (manager != null)
                    manager.evictAll();

                DownVideoController.clearAll();

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // UI work is skipped when the fragment is detached or the activity is closing, and
                // in that case the loading dialog is not closed here.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                hideLoading();
                ToastUtils.show(R.string.setting_clean_cache_ok);

                // Writes "0" directly instead of counting again, matching formatSize's output for
                // zero.
                cacheSizeText.setText("0");
            }
        }
    }
}
