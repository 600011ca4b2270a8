package com.yixia.utils.antiaddiction;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.DateUtils;

import com.yixia.base.prefs.PrefUtils;
import com.yixia.videoeditor.R;

import java.lang.ref.WeakReference;

import app.store.KidModeStore;

/**
 * Anti-addiction on the main screen: once a day, the first time the main screen checks, a notice
 * shows; users in teenager mode never see it.
 */
public class AddictionManager {

    private static final AddictionManager INSTANCE = new AddictionManager();
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private boolean inMain;

    public static AddictionManager getInstance() {
        return INSTANCE;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public void onEnterMain(boolean entered) {
        inMain = entered;
    }

    public void onDestroy() {
        mainActivity.clear();
    }

    public void check() {
        Activity activity = mainActivity.get();
        if (!inMain || activity == null || activity.isFinishing() || new KidModeStore().hasPassword()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!DateUtils.isToday(PrefUtils.getLong("antiaddiction_timestamp", 0L))) {
            new AlertDialog.Builder(activity).setMessage(R.string.infra4_addiction_notice)
                    .setPositiveButton(android.R.string.ok, null).show();
            PrefUtils.putLong("antiaddiction_timestamp", now);
        }
    }
}
