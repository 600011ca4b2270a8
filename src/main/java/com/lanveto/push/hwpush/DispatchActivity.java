/*
 * Turns a deep-link intent into a jump message. When the URI has the expected scheme, this app's
 * package name as host and a path starting with /notify_detail, the data query parameter is parsed
 * as a JSON object. That object is wrapped in a one-element JSON array and passed to PushClient as
 * an HwMessage. onCreate and onNewIntent both route through handleIntent, and onResume finishes
 * the activity so it never stays on screen.
 */
package com.lanveto.push.hwpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveto.push.IMessage;
import com.lanveto.push.PushClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchActivity extends Activity {
    public final void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        String scheme ;
        String host;
        String path;
        if (uri != null) {
            scheme = uri.getScheme();
            host = uri.getAuthority();
            path = uri.getPath();
            System.out.println("走到我了？"+scheme+"  "+host+"  "+path);
            if (TextUtils.equals("miaopai",scheme) && TextUtils.equals(this.getPackageName(),host)
                    && path != null && path.startsWith("/notify_detail")) {
                String data = uri.getQueryParameter("data");
                IMessage<String> message = new HwMessage();
                message.setNowJump(true);
                // The array form matches what HwMessage.getMsgBody reads when nowJump is set,
                // namely the data field of element 0.
                JSONArray array = new JSONArray();
                try {
                    array.put(new JSONObject(data));
                    message.setMessage(array.toString());
                    PushClient.shared().onReceiverMsg(this, message);
                    finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        System.out.println("走到我了？！！！！！11111");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        finish();
    }
}
