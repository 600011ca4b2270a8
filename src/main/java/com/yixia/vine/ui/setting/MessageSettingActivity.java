/*
 * Binds four notification toggles (fans, forwards, likes, comments) to boolean flags in the
 * USERINFO shared preferences. Each box is first loaded from its stored key. A change listener is
 * attached only afterwards, so every later toggle writes the new value back under the same key.
 * Turning a toggle off also reports a named settings event to UMengStatistics. Turning it on only
 * stores the value. The keys must stay the same as those read wherever notifications are shown.
 */
package com.yixia.vine.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.utils.Utils;

public class MessageSettingActivity extends FragmentBaseActivity {
    private CheckBox fanscCheckBox;
    private CheckBox forwardCheckBox;
    private CheckBox goodMeCheckBox;
    private CheckBox commentCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_setting_activity);
        // The title is a literal string rather than a string resource.
        titleText.setText("新消息提醒");
        titleLeft.setImageResource(R.drawable.back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fanscCheckBox = (CheckBox) findViewById(R.id.message_fans);
        // getSharePreferenceBooleanDefaultTrue shows the box checked when no value has been stored
        // yet, so fans notifications start enabled.
        fanscCheckBox.setChecked(Utils.getSharePreferenceBooleanDefaultTrue(this, POUser.TOKEN.USERINFO.toString(), "notification_fans"));
        // The listener is attached after setChecked, so loading the stored state neither writes it
        // back nor logs an event.
        fanscCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under the same file name and key that was read above. Changing one
                // without the other would break the saved setting.
                Utils.putSharePreference(buttonView.getContext(), POUser.TOKEN.USERINFO.toString(), "notification_fans",
                        isChecked);
                // Only disabling is counted. Re-enabling stores the value but sends no event.
                if(!isChecked){
                    UMengStatistics.settingStatistics(getApplicationContext(), "disable_push_remind_fans");
                }
            }
        });

        forwardCheckBox = (CheckBox) findViewById(R.id.message_forward);
        forwardCheckBox.setChecked(Utils.getSharePreferenceBooleanDefaultTrue(this, POUser.TOKEN.USERINFO.toString(), "notification_forward"));
        forwardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.putSharePreference(buttonView.getContext(), POUser.TOKEN.USERINFO.toString(), "notification_forward",
                        isChecked);
                if(!isChecked){
                    UMengStatistics.settingStatistics(getApplicationContext(), "disable_push_remind_forward");
                }
            }
        });

        goodMeCheckBox = (CheckBox) findViewById(R.id.message_good);
        goodMeCheckBox.setChecked(Utils.getSharePreferenceBooleanDefaultTrue(this, POUser.TOKEN.USERINFO.toString(), "notification_good"));
        goodMeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.putSharePreference(buttonView.getContext(), POUser.TOKEN.USERINFO.toString(), "notification_good",
                        isChecked);
                if(!isChecked){
                    UMengStatistics.settingStatistics(getApplicationContext(), "disable_push_remind_good");
                }
            }
        });

        commentCheckBox = (CheckBox) findViewById(R.id.message_comment);
        // Unlike the other three toggles, this one is read with getSharePreferenceBoolean, not the
        // default-true variant. Its state when nothing is stored therefore depends on that
        // helper's default.
        commentCheckBox.setChecked(Utils.getSharePreferenceBoolean(this, POUser.TOKEN.USERINFO.toString(), "notification_comment"));
        commentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the same key that was read at load time, so the choice persists across
                // visits.
                Utils.putSharePreference(buttonView.getContext(), POUser.TOKEN.USERINFO.toString(), "notification_comment",
                        isChecked);
                if(!isChecked){
                    UMengStatistics.settingStatistics(getApplicationContext(), "disable_push_remind_comment");
                }
            }
        });

    }
}
