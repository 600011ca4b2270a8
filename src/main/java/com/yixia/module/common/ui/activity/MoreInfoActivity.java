/*
 * Runs a settings screen that shows the device UDID, a stored tag and a channel read from assets,
 * and writes switch and tag choices into the shared BigDate section of the local config store.
 * initViews must run before initData and initListener, because both use the widget fields it
 * assigns. Each change is written straight into the shared config object and saved right away.
 * Three of the four switches also post the updated BigDate object on the default EventBus, so that
 * subscribers elsewhere can react.
 */
package com.yixia.module.common.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.R;
import com.yixia.module.common.ui.view.IxreLio;

import com.yixia.videoeditor.commom.utils.UdidHelper;
import util.AppIdProvider;

import com.yixia.widget.toast.ToastUtils;

import com.yixia.module.common.ui.widgets.ActionItem;
import com.yixia.module.common.ui.widgets.ActionSheet;

import app.store.SettingsHub;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class MoreInfoActivity extends BaseMvcActivity {

    /**
     * Widget fields stay null until initViews looks them up by id; every other method here assumes
     * that has already happened.
     */
    public IxreLio udidWidget;
    public IxreLio tagWidget;
    public SwitchCompat configSwitch;
    public SwitchMaterial lowSwitch,heightSwitch,adSwitch;

    /**
     * 展示 UDID
     */
    @Override
    public void initData() {
        udidWidget.setContent(UdidHelper.getUdid(activity));
        // The switch states come from the store, and setChecked only fires an attached listener
        // when the state actually changes, so a listener fired here would just save the same value
        // again.
        configSwitch.setChecked(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getShowDebug());
        updateTagText();

        lowSwitch.setChecked(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getPrintLow());
        heightSwitch.setChecked(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getPrintHeight());
        adSwitch.setChecked(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getPrintAd());

    }

    @Override
    public void onDelayedInit() {
        // The channel is read from the app's assets through AppIdProvider, and its view is looked
        // up on each call rather than kept in a field.
        updateCsTag();
    }

    @Override
    public void initListener() {
        // The handlers are static method references that ignore the button and act only on the
        // shared config store, so they do not depend on this activity instance.
        configSwitch.setOnCheckedChangeListener(MoreInfoActivity::onConfigSwitchChecked);
        lowSwitch.setOnCheckedChangeListener(MoreInfoActivity::onLowSwitchChecked);
        heightSwitch.setOnCheckedChangeListener(MoreInfoActivity::onHeightSwitchChecked);
        adSwitch.setOnCheckedChangeListener(MoreInfoActivity::onAdSwitchChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_info;
    }

    public boolean initParams() {
        return true;
    }

    @Override
    public void initViews() {
        initParams();
        this.udidWidget = (IxreLio) this.findViewById(R.id.item_udid);
        this.tagWidget = (IxreLio) this.findViewById(R.id.item_tag);
        this.configSwitch = this.findViewById(R.id.config_switch);
        this.lowSwitch=this.findViewById(R.id.config_bd_switch_low);
        this.heightSwitch=this.findViewById(R.id.config_bd_switch_height);
        this.adSwitch=this.findViewById(R.id.config_bd_switch_ad);
    }


    /**
     * Copies the text currently shown in the UDID widget, as set by initData, rather than asking
     * UdidHelper again.
     */
    public final void copyUdidToClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", udidWidget.getValue()));
        ToastUtils.show(this, "已复制到剪切板");
    }


    /**
     * The item index is stored as the tag code. The dialog is dismissed and the value saved before
     * the label is redrawn from the store, so the label shows what was saved.
     */
    public final void onTagSelected(DialogInterface dialog, int item) {
        dialog.dismiss();
        SettingsHub.getLocalConfigStore().getConfig().getBigDate().setDebugTag(item);
        SettingsHub.getLocalConfigStore().saveConfig();
        updateTagText();
    }


    public final void showTagDialog() {
        ActionSheet.Builder builder = new ActionSheet.Builder(this);
        // The array order fixes the stored codes: the first item is 0, the second 1 and the third
        // 2. Reordering it without changing the switch in updateTagText would mislabel the stored
        // tags.
        builder.items = new ActionItem[]{new ActionItem("线上"), new ActionItem("测试"), new ActionItem("准上线")};
        builder.cancelItem = new ActionItem("取消");
        builder.onItemClickListener = (dialog, item) -> onTagSelected(dialog, item);
        builder.show();

    }


    /**
     * Maps the stored tag code back to the labels that showTagDialog offers. Any code outside 0 to
     * 2, for example 5, shows the fallback label.
     */
    public final void updateTagText() {
        int code =SettingsHub.getLocalConfigStore().getConfig().getBigDate().getDebugTag();
        switch (code) {
            case 0:
                this.tagWidget.setContent("线上");
                break;

            case 1:
                this.tagWidget.setContent("测试");
                break;

            case 2:
                this.tagWidget.setContent("准上线");
                break;

            default:
                this.tagWidget.setContent("未知");
                break;
        }

    }

    public final void updateCsTag() {
        IxreLio csTag = findViewById(R.id.tv_cs_tag);
        csTag.setContent(new AppIdProvider().readChannelFromCsAssets(getApplicationContext()));
    }

    /**
     * Dispatches on the clicked view's id. The ad item navigates by ARouter path, while the config
     * item opens RemoteConfigActivity directly.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.item_udid) {
            copyUdidToClipboard();
        } else if (v.getId() == R.id.item_ad) {
            ARouter.getInstance().build("/home/config/ad").navigation();
        } else if (v.getId() == R.id.item_config) {
            Intent intent = new Intent(this, RemoteConfigActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.item_tag) {
            showTagDialog();
        }
    }

    /**
     * Each of the four static handlers only forwards to its matching apply method, which also
     * ignores the button argument.
     */
    public static void onLowSwitchChecked(CompoundButton compoundButton,boolean isChecked){
        applyLowSwitch(compoundButton,isChecked);
    }
    public static void onConfigSwitchChecked(CompoundButton compoundButton,boolean isChecked){
        applyConfigSwitch(compoundButton,isChecked);
    }
    public static void onHeightSwitchChecked(CompoundButton compoundButton,boolean isChecked){
        applyHeightSwitch(compoundButton,isChecked);
    }
    public static void onAdSwitchChecked(CompoundButton compoundButton,boolean isChecked){
        applyAdSwitch(compoundButton,isChecked);
    }
    /**
     * Unlike the other three apply methods, this one saves the flag without posting an EventBus
     * event, so subscribers are not told of the change.
     */
    public static void applyConfigSwitch(CompoundButton compoundButton,boolean switchOn){
        SettingsHub.getLocalConfigStore().getConfig().getBigDate().setShowDebug(switchOn);
        SettingsHub.getLocalConfigStore().saveConfig();
    }
    public static void applyHeightSwitch(CompoundButton compoundButton,boolean switchOn){
        SettingsHub.getLocalConfigStore().getConfig().getBigDate().setPrintHeight(switchOn);
        SettingsHub.getLocalConfigStore().saveConfig();
        // Posts after saveConfig, so anything that receives the event already sees the new flag,
        // both in memory and in the saved config.
        EventBus.getDefault().post(SettingsHub.getLocalConfigStore().getConfig().getBigDate());
    }
    public static void applyLowSwitch(CompoundButton compoundButton,boolean switchOn) {
        SettingsHub.getLocalConfigStore().getConfig().getBigDate().setPrintLow(switchOn);
        SettingsHub.getLocalConfigStore().saveConfig();
        EventBus.getDefault().post(SettingsHub.getLocalConfigStore().getConfig().getBigDate());
    }
    public static void applyAdSwitch(CompoundButton compoundButton,boolean switchOn) {
        SettingsHub.getLocalConfigStore().getConfig().getBigDate().setPrintAd(switchOn);
        SettingsHub.getLocalConfigStore().saveConfig();
        EventBus.getDefault().post(SettingsHub.getLocalConfigStore().getConfig().getBigDate());
    }
}
