package com.yixia.videoeditor.my.view.pickerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/** Lets the user pick an area from the list and writes it into the given text view. */
public class AreaPicker {
    private static AreaPicker instance;

    public static synchronized AreaPicker getInstance() {
        if (instance == null) {
            instance = new AreaPicker();
        }
        return instance;
    }

    public void show(Activity activity, final TextView target) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String[] areas = activity.getResources().getStringArray(R.array.area_names);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.userinfo_location)
                .setItems(areas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(areas[which]);
                    }
                })
                .show();
    }
}
