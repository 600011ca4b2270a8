package com.yixia.videoeditor.user.login.core.captcha;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the captcha out of an incoming SMS (the first run of 4 to 6 digits) and hands it to the
 * screen, from creation until {@link #release}.
 */
public class CaptchaReceiver extends BroadcastReceiver {

    public interface CaptchaListener {
        void onCaptchaReceived(String captcha);
    }

    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Activity activity;
    private CaptchaListener listener;
    private boolean registered;

    public CaptchaReceiver(Activity activity) {
        this.activity = activity;
        activity.registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        registered = true;
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (listener == null || messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            String body = message == null ? null : message.getMessageBody();
            Matcher m = body == null ? null : CODE.matcher(body);
            if (m != null && m.find()) {
                listener.onCaptchaReceived(m.group());
                return;
            }
        }
    }

    public void release() {
        if (registered) {
            registered = false;
            activity.unregisterReceiver(this);
        }
        listener = null;
    }
}
