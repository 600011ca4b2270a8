/*
 * Process-wide singleton that links a host Activity to a WeChat sign-in request and forwards the
 * answer to an AccountCallback. attach keeps the Activity and subscribes the instance to the
 * default EventBus. detach undoes both and drops the callback. A CodeResult reaches the callback
 * only while the instance is registered and a callback is set, so attach and setCallback must both
 * run before the answer arrives. getNickname and getAvatarUrl read protocol strings from
 * SettingsHub's remote config store.
 */
package account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.store.SettingsHub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.user.model.CodeResult;
import com.yixia.module.common.bean.UserBean;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yixia.share.WxApiManager;

public class AccountManager {

    /**
     * Set by attach and cleared by detach; because the singleton sits in a static field, the
     * Activity stays referenced until detach runs.
     */
    public Activity activity;
    public AccountCallback callback;

    /**
     * Holder idiom: the single instance is built when the JVM first initializes this nested class,
     * which happens on the first getInstance call.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final AccountManager instance = new AccountManager();

        public static AccountManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns the protocol info's privacy value, or an empty string when the store, its config or
     * the protocol info is null, or when the value is empty. Each link in the chain is fetched
     * again from SettingsHub on every call.
     */
    public final String getNickname() { return SettingsHub.getRemoteConfigStore() !=null && SettingsHub.getRemoteConfigStore().getConfig() !=null && SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo()!= null &&!TextUtils.isEmpty(SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getPrivacy())  ? SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getPrivacy():""; }

    /**
     * Same null-checked chain as getNickname, but it returns the protocol info's regProtocol
     * value.
     */
    public final String getAvatarUrl() { return SettingsHub.getRemoteConfigStore() !=null && SettingsHub.getRemoteConfigStore().getConfig() !=null && SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo() != null &&!TextUtils.isEmpty(SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getRegProtocol()) ? SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getRegProtocol():""; }

    public static AccountManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** The signed-in user, as the member store keeps it. */
    public UserBean getUser() {
        return SettingsHub.getMemberStore().getUser();
    }

    public void attach(Activity activity) {
        this.activity = activity;
        // EventBus throws when an already registered subscriber is registered again, so repeated
        // attach calls only replace the Activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onResume() {
        if (activity != null) {
            activity.getApplication();
        }
    }

    public void onPause() {
    }

    public void onStop() {
        if (activity != null) {
            activity.getApplication();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    public void detach() {
        // The fields are cleared after unregister inside the same try block, so an exception from
        // unregister leaves activity and callback set.
        try {
            EventBus.getDefault().unregister(this);
            activity = null;
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks WeChat for an auth code; its answer comes back as a CodeResult event, which goes to the
     * callback's onUserInfo.
     */
    public void authorize() {
        // Without an initialized WeChat API the request is dropped silently, and no callback
        // method is called.
        if (WxApiManager.wxApi == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        WxApiManager.wxApi.sendReq(req);
    }

    public void setCallback(AccountCallback callback) {
        this.callback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeResult loginEvent) {
        // Events without a message are ignored. Otherwise the message is passed as the token, "2"
        // as the userId, and empty strings for the third-party id and the account.
        if (loginEvent == null || loginEvent.getMessage() == null) {
            return;
        }
        if (callback != null) {
            callback.onUserInfo(loginEvent.getMessage(),"2","","");
        }
    }

}
