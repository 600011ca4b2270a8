/*
 * Builds the device, app and network parameters that get merged into outgoing request maps.
 * appendCommonParams fills a static map on its first call, or again after resetCacheParams, and
 * then copies it into the caller's map. Device identifiers are added only once the agreePrivacy
 * flag is set, while imei is rewritten on every call. deviceId, udid and kgUdid are computed
 * lazily and kept in static fields. getNetWorkType turns the active connection into the code
 * strings used for the net parameter.
 */
package com.yixia.base.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yixia.base.BaseApp;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.base.user.AppUtils;
import com.ixrorel.basic.utils.MD5;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.mpcommon.R;

import java.util.HashMap;
import java.util.Map;

public class DeliverUtils {

    private static String deviceId;
    private static String udid;
    private static String kgUdid;
    /**
     * Shared cache that is touched only inside the two synchronized methods. Entries stay until
     * resetCacheParams clears them.
     */
    private static Map<String,Object> commonParams = new HashMap<>();

    /**
     * Returns "" for a null context, no active network, or a connection that is neither Wi-Fi nor
     * mobile. Wi-Fi gives "1", and mobile gives a code derived from the telephony network type.
     */
    public static String getNetWorkType(Context context){
        if(context == null) return "";
        String type = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "1";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The codes do not follow the platform constants in order. For example, type
                    // 13 gives "14", type 15 gives "12", and types 11, 12 and anything unlisted
                    // fall to "-1".
                    switch (telephonyManager.getNetworkType()) {
                        case 1://GPRS
                            type = "2";
                            break;
                        case 2:
                            type = "3";
                            break;
                        case 3://UMTS
                            type = "4";
                            break;
                        case 4://CDMA
                            type = "8";
                            break;
                        case 5://EVDO_0 (Evolution - Data Only, revision 0)
                            type = "9";
                            break;
                        case 6://EVDO_A
                            type = "10";
                            break;
                        case 7://1xRTT
                            type = "11";
                            break;
                        case 8://HSDPA
                            type = "5";
                            break;
                        case 9://HSUPA
                            type = "6";
                            break;
                        case 10://HSPA (UMTS: High Speed Packet Access)
                            type = "7";
                            break;
                        case 15://HSPA+ (UMTS: High Speed Packet Access+)
                            type = "12";
                            break;
                        case 13://LTE
                            type = "14";
                            break;
                        case 14://eHRPD (Evolved High Rate Packet Data)
                            type = "15";
                            break;
                        default:
                            type = "-1";//Unknown
                            break;
                    }
                }
            }
        }
        return type;
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            // MD5 of the IMEI joined with the MAC address, computed on the first call only. Later
            // calls return the cached value and ignore their context.
            String devId =  DeviceUtils.getIMEI(context) + DeviceUtils.getLocalMacAddress(context);
            deviceId = MD5.encode(devId);
        }
        return deviceId;
    }

    public static String getUDID(Context context) {
        // getUDID and getKgUDID read the same KGOnlyUUID source but cache separately. An empty
        // result is fetched again on the next call.
        if(TextUtils.isEmpty(udid)){
            udid = KGOnlyUUID.getLocalUUID(context);
        }
        return udid;
    }

    public static String getKgUDID(Context context) {
        if(TextUtils.isEmpty(kgUdid)){
            kgUdid = KGOnlyUUID.getLocalUUID(context);
        }
        return kgUdid;
    }

    /**
     * Makes the next appendCommonParams rebuild every cached value, so snapshots such as userId,
     * net and pcId are read fresh.
     */
    public static synchronized void resetCacheParams(){
        commonParams.clear();
    }

    public static synchronized void appendCommonParams(Context context, Map<String,Object> params){
        // A null target map returns at once and leaves the cache untouched.
        if(params == null) return;
        // The map is filled only when empty, so these values are snapshots from the first call
        // after a reset. pcId is null if ChannelUtils.setChannel has not run before that call.
        if (commonParams.isEmpty()){
            commonParams.put("unique_id", new DeviceIdHelper(context).getUuid());
            commonParams.put("appName", BaseApp.getApp().getResources().getString(R.string.app_name));
            commonParams.put("partnerId", "1");
            commonParams.put("platformId", "1");
            commonParams.put("plat", BaseApp.getApp().getResources().getString(R.string.os));
            commonParams.put("vName", AppUtils.getInstance().getVersionName());
            commonParams.put("pcId", ChannelUtils.CHANNEL);
            commonParams.put("vApp", AppUtils.getInstance().getVersionCode() + "");
            commonParams.put("abId", POGlobal.getLocalABTestKey());
            // userId is null when no one is logged in, which HashMap accepts as a value.
            commonParams.put("userId", UserManager.getInstance().isLoggedIn()? UserManager.getInstance().getUser().getSuid() : null);
            commonParams.put("udid", getUDID(context));
            commonParams.put("idfa", "");
            commonParams.put("pName", context.getPackageName());
            commonParams.put("vOs", DeviceUtils.getReleaseVersion());
            commonParams.put("resolution", DeviceUtils.getResolution(context));
            commonParams.put("density", DeviceUtils.getScreenDensity(context)+"");
            commonParams.put("dpi", DeviceUtils.getDeviceDensityDpi(context));
            commonParams.put("cpu", DeviceUtils.getCpuInfo());
            commonParams.put("net", getNetWorkType(context));
            commonParams.put("carrier", DeviceUtils.getSimOperatorInfo(context));
        }
        //未同意隐私政策时，不获取设备相关参数，imei 置空。
        boolean canUsePrivacyData = PrefUtils.getBoolean("agreePrivacy",false);
        if (canUsePrivacyData){
            // Each device field is added once and then kept. Only imei is overwritten on every
            // call, so the fields added here stay in place even if the flag later turns false.
            if (commonParams.get("model")==null) commonParams.put("model",DeviceUtils.getDeviceModel());
            if (commonParams.get("brand")==null) commonParams.put("brand",DeviceUtils.getDeviceBrand());
            if (commonParams.get("facturer")==null) commonParams.put("facturer",DeviceUtils.getManufacturer());
            if (commonParams.get("mac")==null) commonParams.put("mac",DeviceUtils.getLocalMacAddress(context));
            if (commonParams.get("ip")==null) commonParams.put("ip",NetworkUtils.getIPAddress(true));
            if (commonParams.get("devId")==null) commonParams.put("devId", getDeviceId(context));
            boolean canReadPhoneState = DeviceUtils.hasPermissions(BaseApp.getInstance(), Manifest.permission.READ_PHONE_STATE);
            if (canReadPhoneState){
                boolean canGetIMEI = true;
                if (com.yixia.videoeditor.commom.utils.DeviceUtils.isMIUI()) {
                    // MIUI 可单独关闭读取手机状态的权限，需再检查 AppOps
                    try {
                        int osVersionCode = Build.VERSION.SDK_INT;
                        // AppOpsManager is used only from API 19 onward. Below that level, or if
                        // the service is missing or the check throws, canGetIMEI stays true.
                        if (osVersionCode>=19){
                            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                            if (opsManager != null) {
                                // Only MODE_ALLOWED counts as permission; ignored, errored and
                                // default modes all leave imei empty.
                                canGetIMEI = opsManager.checkOp("android:read_phone_state", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                            }
                        }
                    }catch (Throwable e){
                    }
                }
                if (canGetIMEI){
                    commonParams.put("imei",DeviceUtils.getIMEI(context));
                }else {
                    commonParams.put("imei","");
                }
            }
            else {
                commonParams.put("imei","");
            }
        }else {
            commonParams.put("imei","");
        }
        // putAll overwrites any caller entries that use the same keys.
        params.putAll(commonParams);
    }

}
