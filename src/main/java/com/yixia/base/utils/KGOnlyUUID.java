/*
 * Produces a device identifier that stays the same across calls and, through a file in public
 * Downloads storage, can outlive the app's preferences. getLocalUUID asks readStoredUUID, which
 * checks preferences under "kg_uu_id" and then the file. Only when both yield nothing does
 * resolveUUID build a new value from the Android ID, MAC address, model and manufacturer, hash it
 * with MD5.encode and save it to both stores. The file is never overwritten once it exists.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.yixia.base.BaseApp;
import com.yixia.base.user.AppUtils;
import com.ixrorel.basic.utils.MD5;
import com.yixia.base.prefs.PrefUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.Random;

public class KGOnlyUUID {

    /**
     * 获取并构建本地UUID值
     *
     * @param context 上下文
     * @return String 本地UUID
     */
    public static String getLocalUUID(Context context) {
        return resolveUUID(context, true);
    }

    private static String resolveUUID(Context mContext, boolean needEncrypt) {

        String uuid = readStoredUUID(mContext);//读取已保存的UUID,如果存在,则使用此值

        // An empty stored value counts as missing, so a new identifier is derived instead of
        // returning "".
        if (uuid == null || uuid.length() == 0) {
            String deviceInfo = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The parts are joined with no separator; the model and manufacturer helpers turn null
            // into "" so they never add the text "null".
            deviceInfo = deviceInfo + getLocalMacAddress(mContext);
            deviceInfo = deviceInfo + getDeviceModel();
            deviceInfo = deviceInfo + getDeviceManufacturer();
            deviceInfo = deviceInfo.trim();
            // The random fallback applies only when every part trims to nothing. It is cached
            // under "uuid_random", so a later rebuild reuses the same string and reaches the same
            // hash.
            if (deviceInfo.equals("")) {
                deviceInfo = deviceInfo + generateRandomString(mContext, 16);
            }

            uuid = MD5.encode(deviceInfo);

            // The file write is skipped when storage is unmounted or the file already exists, but
            // the preference below is always updated, so the next call is answered from
            // preferences.
            storeUUIDToFile(uuid);
            PrefUtils.putString("kg_uu_id", uuid);

        }


        return uuid;
    }

    /**
     * 设备型号
     *
     * @return 设备型号,为空时返回空字符串
     */
    private static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null) {
            return "";
        }
        return model;
    }

    /**
     * 随机字符串生成
     *
     * @param mContext
     * @param length   随机字符串长度
     * @return 随机字符串
     */
    private static String generateRandomString(Context mContext, int length) {
        // Once generated, the string is returned unchanged on every later call.
        String randomString = PrefUtils.getString("uuid_random", null);
        if (randomString != null) {
            return randomString;
        }

        String allchar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int range = allchar.length();
        // Each of the length characters is drawn from the 62-symbol alphabet, so length 16 gives
        // 16 letters or digits.
        for (int i = 0; i < length; i++) {
            sb.append(allchar.charAt(random.nextInt(range)));
        }

        randomString = sb.toString();
        PrefUtils.putString("uuid_random", randomString);

        return randomString;
    }

    public static void storeUUIDToFile(String content) {
        if (content == null || content.equals("")) {
            return;
        }
        // With external storage unmounted, the identifier is kept only in preferences.
        String state = android.os.Environment.getExternalStorageState();
        if (!android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        String sdcardFilePath = getUUIDDirectory(BaseApp.getApp());
        File file = new File(sdcardFilePath + "uuid.data");
        // An existing file is kept as is, so an identifier saved earlier on external storage is
        // not replaced.
        if (!file.exists()) {
            writeStringToFile(content, sdcardFilePath, "uuid.data");
        }
    }

    private static String readStoredUUID(Context mContext) {
        String uuid = PrefUtils.getString("kg_uu_id", null);

        // The literal "NULL" is treated like an absent value, which sends the lookup on to the
        // file.
        if (uuid == null ||  "NULL".equals(uuid) ) {
            String state = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                String filePath = getUUIDDirectory(mContext);
                File file = new File(filePath + "uuid.data");
                if (file.exists()) {
                    uuid = readFileToString(file);
                    // The value read from the file is copied into preferences so the next call
                    // skips disk access.
                    PrefUtils.putString("kg_uu_id", uuid);
                }
            }

            // If the file also held "NULL", null is returned so that resolveUUID builds a fresh
            // identifier.
            if ("NULL".equals(uuid)) {//判定异常值
                uuid=null;
            }
        }
        return uuid;
    }

    /**
     * 指定把字符串写入到指定文件
     *
     * @param content
     * @param filePath
     * @param fileName
     */
    private static void writeStringToFile(String content, String filePath, String fileName) {
        File file = new File(filePath + fileName);
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // Deleting before createNewFile makes the write replace the old content rather than
            // append to it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            reader = new BufferedReader(new StringReader(content));
            writer = new BufferedWriter(new FileWriter(file));
            char[] buf = new char[2048];
            int len = 0;
            // The content is copied in chunks of up to 2048 chars until the reader reports -1 at
            // the end.
            while ((len = reader.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed so that later reads never pick up a truncated
            // identifier.
            if (file != null && file.exists()) {
                file.delete();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readFileToString(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            StringBuilder content = new StringBuilder(32);
            // readLine drops line terminators, so "abc\n" reads back as "abc".
            while ((tempString = reader.readLine()) != null) {
                content.append(tempString);
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Null is returned after an IOException; readStoredUUID then falls through to
        // regeneration.
        return null;
    }

    private static String getUUIDDirectory(Context mContext) {
        // The trailing "/" lets callers append "uuid.data" directly to the returned path.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + AppUtils.getPackageInfo(mContext).packageName + "/KGUUID/";
        File f = new File(path);
        if (!f.exists()) {
            // The directories are created up front so that a later createNewFile in this folder
            // can succeed.
            f.mkdirs();
        }
        return path;
    }

    /**
     * 供应商信息
     *
     * @return 设备厂商,为空时返回空字符串
     */
    private static String getDeviceManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return "";
        }
        return manufacturer;
    }

    /**
     * Returns the device MAC address, trying eth1, then wlan0, then the Wi-Fi connection info.
     *
     * @param mContext
     * @return mac address in lower case, or empty string
     */
    public static String getLocalMacAddress(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddrs = "";
        try {
            String interfaceName = "eth1";
            NetworkInterface intf = NetworkInterface.getByName(interfaceName);
            // The assignment is always non-null, so this only swaps the name to wlan0 when eth1 is
            // absent.
            if (intf == null && ((interfaceName = "wlan0") != null)) {
                //fall back to wlan0
                intf = NetworkInterface.getByName(interfaceName);
            }
            if (intf == null) {
                macAddrs = info.getMacAddress();
            } else {
                byte[] mac = intf.getHardwareAddress();
                //get hardware address
                StringBuilder buf = new StringBuilder();
                // If getHardwareAddress returns null, the loop throws NullPointerException, which
                // is caught below and falls back to WifiInfo.
                for (byte aMac : mac) {
                    // Each byte becomes two hex digits plus a colon: bytes 0x0A, 0xFF give
                    // "0A:FF:", the last colon is removed to give "0A:FF", and the return
                    // lowercases it to "0a:ff".
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddrs = buf.toString();
            }
        } catch (Exception ex) {
            macAddrs = info.getMacAddress();
        }
        // A null or empty address becomes "", so callers can concatenate the result without
        // getting the text "null".
        return TextUtils.isEmpty(macAddrs) ? "" : macAddrs.toLowerCase(Locale.ENGLISH);
    }
}
