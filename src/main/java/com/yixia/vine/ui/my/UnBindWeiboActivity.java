/*
 * Shows the current account link for one binding kind and lets the user remove it or, for the
 * phone kind, start rebinding. onCreate copies the "type" extra into the shared static
 * AddFriendsActivity.type. It then fills the title, tip, account label and icon for that kind and
 * wires the two buttons. The click handler reads that static again at tap time. For types 2, 3 and
 * 4 it clears the local flag and stored credentials, starts unBindWeibo in the background and
 * closes the screen without waiting for the server. Any other type opens PhoneRegisterActivity
 * with type 5.
 */
package com.yixia.vine.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.util.HashMap;

public class UnBindWeiboActivity extends FragmentBaseActivity {
    /**
     * Request codes matched in onActivityResult; a fourth code, 305, is matched there as a
     * literal.
     */
    private final int REGISTER_REQUEST_CODE = 0;
    private final int LOGIN_REQUEST_CODE = 1;
    private final int BIND_REQUEST_CODE = 2;
    /**
     * Values the server takes as othertype in unBindWeibo. The click handler passes them as
     * literals: screen type 2 sends 3, type 3 sends 2 and type 4 sends 9.
     */
    public static final int BIND_TYPE_QQ_WEIBO = 2;
    public static final int BIND_TYPE_WEIBO = 3;
    public static final int BIND_TYPE_RENREN = 9;

    private TextView nextStepTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_phone_activity);
        // Kept in a static shared with AddFriendsActivity, so the click handler uses whatever
        // value it holds at tap time, not a copy taken here. A missing extra gives 1, which falls
        // to the phone branch below.
        AddFriendsActivity.type = getIntent().getIntExtra("type", 1);
        TextView desc = (TextView) findViewById(R.id.desc);
        // Each branch sets a matching title, a tip built from the same template with two
        // kind-specific strings, the current user's account name for that kind, and an icon.
        if (AddFriendsActivity.type == 2) {
            titleText.setText(R.string.sina_match_text);
            desc.setText(getString(R.string.activity_unbinweibo_tips,
                    getString(R.string.sina_match_text),
                    getString(R.string.lable_weibo_contact)));
            ((TextView) findViewById(R.id.phone_number)).setText(getString(
                    R.string.captcha_weibo_number_text, VineApplication.getCurrentUser().weiboNick));
            ((ImageView) findViewById(R.id.ico)).setImageResource(R.drawable.sina_addfriend);
        } else if (AddFriendsActivity.type == 3) {
            titleText.setText(R.string.tencent_match_text);
            desc.setText(getString(R.string.activity_unbinweibo_tips,
                    getString(R.string.tencent_match_text),
                    getString(R.string.lable_tencent_friend)));
            ((TextView) findViewById(R.id.phone_number)).setText(getString(
                    R.string.captcha_tencen_number_text,
                    VineApplication.getCurrentUser().tencentUsername));
            ((ImageView) findViewById(R.id.ico))
                    .setImageResource(R.drawable.tencent_addfriend);
        } else if (AddFriendsActivity.type == 4) {
            titleText.setText(R.string.renren_match_text);
            desc.setText(getString(R.string.activity_unbinweibo_tips,
                    getString(R.string.renren_match_text),
                    getString(R.string.lable_renren_friend)));
            ((TextView) findViewById(R.id.phone_number)).setText(getString(
                    R.string.captcha_renren_number_text,
                    VineApplication.getCurrentUser().renrenUsername));
            ((ImageView) findViewById(R.id.ico))
                    .setImageResource(R.drawable.renren_addfriend);
        } else {
            titleText.setText(R.string.phone_match_text);
            desc.setText(getString(R.string.activity_unbinweibo_tips,
                    getString(R.string.phone_match_text),
                    getString(R.string.lable_contact_friend)));
            ((TextView) findViewById(R.id.phone_number)).setText(getString(
                    R.string.captcha_phone_number_text, VineApplication.getCurrentUser().phone));
            ((ImageView) findViewById(R.id.ico)).setImageResource(R.drawable.phone_addfriend);
        }

        titleLeft.setImageResource(R.drawable.back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextStepTextView = (TextView) findViewById(R.id.next_step);
        // Only type 1 gets the change-binding label. Unknown types outside 2 to 4 show the unbind
        // label but still take the phone path when tapped.
        if (AddFriendsActivity.type == 1) {
            nextStepTextView.setText(R.string.change_bindphone);
        } else {
            nextStepTextView.setText(R.string.lable_unbind);
        }
        nextStepTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 2 the current user's unbindWeibo flag gates the action; when it is
                // false nothing is changed and only a toast appears.
                if (AddFriendsActivity.type == 2) {
                    if (VineApplication.getCurrentUser().unbindWeibo) {
                        // Local state is cleared before the request is sent, and finish() follows
                        // at once, so the screen closes whatever the server later answers.
                        VineApplication.getCurrentUser().isWeibo = false;
                        Utils.removeWeibo(v.getContext());
                        unBindWeibo(VineApplication.getUserToken(), 3);
                        finish();
                    } else {
                        ToastUtils.showToast(R.string.setting_unbind_weibo_text);
                    }
                } else if (AddFriendsActivity.type == 3) {
                    VineApplication.getCurrentUser().isQq = false;
                    Utils.removeTencent(v.getContext());
                    // Type 3 maps to othertype 2, the reverse of type 2 mapping to 3.
                    unBindWeibo(VineApplication.getUserToken(), 2);
                    finish();
                } else if (AddFriendsActivity.type == 4) {
                    VineApplication.getCurrentUser().isRenRen = false;
                    Utils.removeRenren(v.getContext());
                    unBindWeibo(VineApplication.getUserToken(), 9);
                    finish();
                } else {
                    // Launched with plain startActivity and no request code, so onActivityResult
                    // receives nothing from this launch.
                    startActivity(
                            new Intent(v.getContext(), PhoneRegisterActivity.class).putExtra(
                                    "type", 5));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REGISTER_REQUEST_CODE closes the screen on RESULT_OK. BIND_REQUEST_CODE closes it on
        // both OK and cancel. Code 305 finishes only on RESULT_OK. Every other code or result is
        // ignored.
        switch (requestCode) {
            case REGISTER_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onBackPressed();
                        break;
                    default:
                        break;
                }
                break;
            case BIND_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onBackPressed();
                        break;
                    case Activity.RESULT_CANCELED:
                        onBackPressed();
                        break;
                    default:
                        break;
                }
                break;
            case 305:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts the token and othertype to the unbind endpoint from a background task. The parsed
     * outcome is only logged: the caller does not wait for it and no UI reacts to it.
     */
    private void unBindWeibo(final String token, final int othertype) {

        final HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty token is left out here, but doInBackground sets the key again anyway.
        if (StringUtils.isNotEmpty(token)) {
            params.put("token", token);
        }
        // Integer.toString of any int is non-empty, so othertype is always added, including 0.
        if (StringUtils.isNotEmpty(Integer.toString(othertype))) {
            params.put("othertype", othertype);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... args) {
                // Replaces the token put earlier with the value current when the task runs, so the
                // key is present even if the argument was empty and skipped.
                params.put("token", VineApplication.getUserToken());
                final String url = "https://api.videoapp.example/m/unbind-weibo.json";
                String jsonData = BaseAPI.postRequestString(url, params);
                Logger.e("[unbind paramT] " + jsonData);

                // The result of parserJson becomes the Boolean handed to onPostExecute.
                return JsonUtils.parserJson(jsonData);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Logger.e("[unbind]", "result" + result);
            }

        }.execute();

    }
}
