package com.yixia.videoeditor.recorder.utils;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;

import java.util.ArrayList;

/**
 * After a sticker or a whole sticker category has been downloaded: the saved sticker lists take
 * the downloaded state, so the panels read them as on the phone and the category as up to date.
 */
public class StickFileCleaner {

    /** A downloaded category: its stickers are saved as they are now and its version as seen. */
    public static void clean(POStickType type) {
        if (type == null || type.folderName == null) {
            return;
        }
        if (type.stick_list != null) {
            PreferenceUtils.saveStickList(type.folderName, type.stick_list);
        }
        PreferenceUtils.putInt("update_key" + type.folderName, type.update_at);
    }

    /** A downloaded sticker takes the place of the entry of the same name in its category's list. */
    public static void clean(POStick stick) {
        if (stick == null || stick.category == null) {
            return;
        }
        ArrayList<POStick> list = PreferenceUtils.getStickList(stick.category);
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (stick.name != null && stick.name.equals(list.get(i).name)) {
                list.set(i, stick);
                found = true;
            }
        }
        if (!found) {
            list.add(stick);
        }
        PreferenceUtils.saveStickList(stick.category, list);
    }
}
