/*
 * Caches SenseAR material descriptions as Gson JSON files named after the material id plus ".obj"
 * in a downloads folder under the app's theme directory, and mirrors each saved material in a
 * database row keyed by materialId with a download time. The constructor sets the shared static
 * folder path and creates the folder, so an instance must exist before the static readFiles can
 * find anything. writeFiles serializes a material and then records it through upDataDb, readFiles
 * parses a file back, and removeFile deletes both the file and its row.
 */
package com.yixia.mprecord.record.utils;

import com.google.gson.Gson;
import com.sensetime.sensear.SenseArMaterial;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.ThemeSenseTimePO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SenseTimeObjectUtils {
    public final static String THEME_DOWNLOADS_ROOT = "Downloads";
    public final static String THEME_FACE_DOWNLOADS = "SenseTimeFaceDownloads";

    /**
     * Static and overwritten by every constructor call, so all instances and readFiles share the
     * last computed folder path; it stays empty until an instance is built.
     */
    public static String mSenseTimeFaceUResFolderPath = "";
    /**
     * Static name of the file being written, set by writeFiles and returned by getObjectFilePath,
     * so it is shared by every instance.
     */
    private static String mOutputName;

    public SenseTimeObjectUtils() {
        // Example: a theme dir of /x/themes gives /x/themes/Downloads/SenseTimeFaceDownloads.
        mSenseTimeFaceUResFolderPath = new File(ProxyApplication.getInstance().getThemeDir(),
                THEME_DOWNLOADS_ROOT + "/" + THEME_FACE_DOWNLOADS).getAbsolutePath();
        File file = new File(mSenseTimeFaceUResFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only checks that a cached file exists for the material's id; any exception, such as a null
     * material, yields false.
     */
    public boolean isLoad(SenseArMaterial s) {
        boolean result = false;
        try {
            File file = new File(mSenseTimeFaceUResFolderPath + File.separator + s.id + ".obj");
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * @param s 要写入的对象
     * @return 是否写入成功
     */
    public boolean writeFiles(SenseArMaterial s) {
        boolean result = true;
        mOutputName = s.id + ".obj";
        // An already cached material is not rewritten; only its database download time is
        // refreshed.
        if (isLoad(s)) {
            upDataDb(s);
        } else {
            try {
                // An empty folder path means no constructor has run yet, so nothing is written and
                // false is returned.
                if (StringUtils.isNotEmpty(mSenseTimeFaceUResFolderPath)) {
                    // getObjectFilePath returns the mOutputName set above, giving folder/id.obj,
                    // the same name that isLoad and readFiles build.
                    FileOutputStream outSTr = new FileOutputStream(mSenseTimeFaceUResFolderPath + File.separator + getObjectFilePath());
                    outSTr.write(new Gson().toJson(s).getBytes());
                    outSTr.flush();
                    outSTr.close();
                    // The database row is written only after the file is closed; an exception
                    // earlier returns false and skips it.
                    upDataDb(s);
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Upserts the material's row: an existing row gets only its downloadtime refreshed, otherwise
     * a new row with id, name and current time is created.
     */
    private void upDataDb(SenseArMaterial s) {
        DbHelper<ThemeSenseTimePO> helper = new DbHelper<ThemeSenseTimePO>();
        ThemeSenseTimePO themeSenseTimePO = helper.query(ThemeSenseTimePO.class, "materialId", s.id);
        if (themeSenseTimePO != null) {
            DbHelper<ThemeSenseTimePO> dbHelper2 = new DbHelper<ThemeSenseTimePO>();
            HashMap<String, Object> updateValues = new HashMap<String, Object>();
            updateValues.put("downloadtime", System.currentTimeMillis());
            dbHelper2.update(ThemeSenseTimePO.class, updateValues, "materialId", s.id);
        } else {
            ThemeSenseTimePO senseTimePO = new ThemeSenseTimePO();
            senseTimePO.downloadtime = System.currentTimeMillis();
            senseTimePO.materialId = s.id;
            senseTimePO.themeName = s.name;
            helper.create(senseTimePO);
        }
    }

    /**
     * @param id 主题id
     * @return 读取的对象
     */
    public static SenseArMaterial readFiles(String id) {
        // Returns null when the file cannot be read or parsed, since every exception is swallowed.
        SenseArMaterial senseArMaterial = null;
        try {
            File file = new File(mSenseTimeFaceUResFolderPath + File.separator + id + ".obj");
            StringBuilder text = FileUtils.readFile(file);
            senseArMaterial = new Gson().fromJson(text.toString(), SenseArMaterial.class);
        } catch (Exception e) {
        }
        return senseArMaterial;
    }

    public String getObjectFilePath() {
        if (StringUtils.isNotEmpty(mOutputName)) {
            File overlayFile = new File(mOutputName);
        }
        return mOutputName;
    }


    /**
     * Nothing happens for an empty id or when no file exists, so in that case a database row for
     * the id is left in place.
     */
    public void removeFile(String id) {
        if (StringUtils.isNotEmpty(id)) {
            File file = new File(mSenseTimeFaceUResFolderPath + File.separator + id + ".obj");
            if (file.exists()) {
                FileUtils.deleteFile(mSenseTimeFaceUResFolderPath + File.separator + id + ".obj");
                DbHelper<ThemeSenseTimePO> helper = new DbHelper<ThemeSenseTimePO>();
                helper.remove(ThemeSenseTimePO.class, "materialId", id);
            }
        }
    }
}
