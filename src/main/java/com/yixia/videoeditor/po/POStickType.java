/*
 * Builds a sticker category either from a theme object or from a server JSON object. On the JSON
 * path it compares a stored preference value under "update_key" plus folderName with the incoming
 * update_at to mark the category new, changed or unchanged. It parses the "poster" array into
 * POStick items and counts those not yet downloaded. For a changed category it also counts keys
 * missing from the locally saved list. New and unchanged categories save their parsed list to
 * preferences, and checkUpdateCount later reads that list back.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class POStickType implements DontObs, Serializable {
    private static final long serialVersionUID = 1L;
    public static final int STICKTYPE_NOUPDATE = 1;  //已经更新不需要更新
    public static final int STICKTYPE_UPDATE = 2;    //有更新
    public static final int STICKTYPE_NEW = 3;       //新数据无更新

    public String key;
    public String folder;//本地文件夹名
    public ArrayList<POStick> stick_list;// 贴纸列表
    public String icon_url;// 贴纸ICON地址
    public String download_url;// 贴纸下载地址
    public int update_at;//版本号
    public String folderName;
    public String displayName;
    public int stickTypeStatus;

    // 未下载数量
    public int unDownloadCount;

    // 更新数量
    public int update_count;

    public POStickType() {
    }

    /**
     * Copies the theme fields and marks the category unchanged; stick_list refers to the same list
     * object as the theme.
     */
    public POStickType(POThemeSingle s) {
        key = s.sthid;
        icon_url = s.themeIcon;
        download_url = s.themeDownloadUrl;
        folder = s.themeFolder;
        folderName = s.themeName;
        stick_list = s.stickList;
        stickTypeStatus = STICKTYPE_NOUPDATE;
        displayName = s.themeDisplayName;
        update_at = s.update_at;
    }

    /**
     * A stored version of 0 means this folder has never been seen, so the category is treated as
     * new.
     */
    public POStickType(JSONObject data) {
        key = data.optString("sthid");
        icon_url = data.optString("icon");
        folder = data.optString("folder_name");
        download_url = data.optString("downurl");
        folderName = data.optString("folder_name");
        displayName = data.optString("name");
        update_at = DensityUtils.parseInt(data.optString("poster_update_at"));
        //贴纸列表
        JSONArray stickArr = data.optJSONArray("poster");

        if (PreferenceUtils.getInt("update_key" + folderName, 0) == 0) {
            //新发现
            stickTypeStatus = STICKTYPE_NEW;
            formateStickList(stickArr, folderName, STICKTYPE_NEW);
            unDownloadCount = checkUnDownloadCount();
            PreferenceUtils.saveStickList(folderName, stick_list);
        } else {
            // For example, with a stored version of 5 and an incoming update_at of 7, the category
            // is marked changed. The list is not saved in this branch, so later checks still
            // compare against the earlier saved list.
            if (PreferenceUtils.getInt("update_key" + folderName, 0) != update_at) {
                //需要更新
                stickTypeStatus = STICKTYPE_UPDATE;
                formateStickList(stickArr, folderName, STICKTYPE_UPDATE);
                update_count = checkUpdateCount();
                unDownloadCount = checkUnDownloadCount();
                // If no sticker key is new, the incoming version is stored so that the next parse
                // takes the unchanged branch.
                if (update_count == 0) {
                    PreferenceUtils.putInt("update_key" + folderName, update_at);
                    stickTypeStatus = STICKTYPE_NOUPDATE;
                }
            } else {
                stickTypeStatus = STICKTYPE_NOUPDATE;
                formateStickList(stickArr, folderName, STICKTYPE_NOUPDATE);
                unDownloadCount = checkUnDownloadCount();
                PreferenceUtils.saveStickList(folderName, stick_list);
            }
        }
    }

    /**
     * Leaves stick_list untouched when the array is null, so it stays null on the JSON path, and
     * skips entries that are not objects.
     */
    private void formateStickList(JSONArray stickArr, String folderName, int stickTypeStatus) {
        if (null != stickArr) {
            stick_list = new ArrayList<POStick>();
            for (int i = 0, j = stickArr.length(); i < j; i++) {
                JSONObject data = stickArr.optJSONObject(i);
                if (null != data) {
                    POStick stick = new POStick(data, folderName, stickTypeStatus);
                    stick_list.add(stick);
                }
            }
        }
    }

    /**
     * Returns 0 for a null or empty list; otherwise counts the items whose isDownload flag is
     * false.
     */
    public int checkUnDownloadCount() {
        int count = 0;
        if (stick_list != null && stick_list.size() > 0) {
            for (POStick stick : stick_list) {
                if (stick.isDownload)
                    continue;
                count++;
            }
        }

        return count;
    }

    /**
     * Counts current stickers whose key is absent from the list saved for this folder. For
     * example, server keys a, b and c against saved keys a and b give 1. It compares every pair of
     * items, so the cost grows with the product of the two list sizes.
     */
    public int checkUpdateCount() {
        int count = 0;
        ArrayList<POStick> local_stickList = PreferenceUtils.getStickList(folderName);
        if (stick_list != null && stick_list.size() > 0) {
            for (int i = 0; i < stick_list.size(); i++) {
                boolean isHas = false;
                POStick stick_an = stick_list.get(i);
                for (int j = 0; j < local_stickList.size(); j++) {
                    POStick stick_local = local_stickList.get(j);
                    if (stick_an.key.equals(stick_local.key)) {
                        isHas = true;
                        break;
                    }
                }
                if (!isHas)
                    count++;
            }
        }
        return count;
    }
}
