/*
 * Global config bean whose server values are persisted to preferences by setPreference and read
 * back through static accessors. The comma-separated AB test key is cached in a static field and
 * normalised so it always holds a 1-10 or 2-10 home tab entry, then parsed by getDefaultHomePos
 * and the ad type checks. getDisTypeB and getDisTypeC cache their first positive match in
 * DIS_AB_FINAL, which later calls check first. IM, DSP, SDK ad and IP optimiser switches come from
 * POShowSwitch and POShowStyle and fall back to current or true values when those are absent.
 */
package com.yixia.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.yixia.ad.SdkAdSwitch;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;

import java.util.Arrays;

public class POGlobal implements DontObs {
    private POShowStyle showStyle;
    private POShowSwitch showSwitch;
    private String sessionId = "";
    private ABTest abtest;
    private boolean isIM;
    public int refresh = 600;

    // IP
    private String clientip = "";

    /**
     * Cached test-mode flag; once true it stays true for the process, while false makes
     * getTestMode reread the preference.
     */
    private static boolean mTestMode;
    /**
     * In-memory copy of the AB key; when empty, getLocalABTestKey reloads it from the abtest
     * preference.
     */
    private static String abTest = "";
    private static String SESSION_ID_CACHE = "";
    private static final String MP_KEY_TYPE_1_1 = "1-1";
    private static final String MP_KEY_TYPE_1_10 = "1-10";
    private static final String MP_KEY_TYPE_2_1 = "2-1";
    private static final String MP_KEY_TYPE_2_10 = "2-10";

    private static final String KEY_DEFAULT_HOME_POS_AB = "KEY_DEFAULT_HOME_POS_AB";
    private static final String KEY_DEFAULT_SINGLE_0_0 = "";

    private static final String MP_KEY_TYPE_3_1 = "3-1";
    private static final String MP_KEY_TYPE_4_1 = "4-1";
    private static final String MP_KEY_TYPE_1_5 = "1-5";
    private static final String MP_KEY_TYPE_2_5 = "2-5";

    private static String[] MP_KEY_TYPE_A = {MP_KEY_TYPE_1_1, MP_KEY_TYPE_2_1};
    private static String[] MP_KEY_TYPE_B = {MP_KEY_TYPE_3_1, MP_KEY_TYPE_4_1};

    private static String[] MP_KEY_TYPE_A_DIS = {MP_KEY_TYPE_1_5};
    private static String[] MP_KEY_TYPE_B_DIS = {MP_KEY_TYPE_2_5};

    private static String[] MP_KEY_TYPE_A_PLAY = {MP_KEY_TYPE_1_1};
    private static String[] MP_KEY_TYPE_B_PLAY = {MP_KEY_TYPE_2_1};

    // 已确定的广告类型 0:未确定; 2:B; 3:C
    public static int DIS_AB_FINAL = 0;

    // dspAd
    private boolean showDspAd = true;

    public POShowStyle getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(POShowStyle showStyle) {
        this.showStyle = showStyle;
    }

    public POShowSwitch getShowSwitch() {
        return showSwitch;
    }

    public void setShowSwitch(POShowSwitch showSwitch) {
        this.showSwitch = showSwitch;
    }

    public String getAbTestKey() {
        // Empty string when the server sent no abtest object or an empty key.
        return abtest != null ? (StringUtils.isNotEmpty(abtest.key) ? abtest.key : "") : "";
    }

    public String getSessionId() {
        return sessionId;
    }


    public static String getLocalABTestKey() {
        String temp = "";
        // The preference is read only while the cache is empty; afterwards the normalised value
        // stays in abTest.
        if (StringUtils.isEmpty(abTest)) {
            temp = PrefUtils.getString("abtest", "");
            Log.e("ABIDPREFERENCE", " ABID:" + temp);
            abTest = temp;
        }
        // Normalises on every call and stores the result, e.g. abtest 2-1,3-1 becomes
        // 1-10,2-1,3-1; a second pass leaves it unchanged since 1-10 is then found.
        abTest = getAndDealWithHomeAB(abTest);
        return abTest;

    }

    /**
     * Ensures the key holds a home tab entry: empty gives 1-10, a key without 1-10 or 2-10 gets
     * 1-10 prepended, and an existing entry is forced to 1-10 only when the
     * KEY_DEFAULT_HOME_POS_AB preference is set. Example: 2-10,2-1 stays as is without that
     * preference and becomes 1-10,2-1 with it.
     */
    private static String getAndDealWithHomeAB(String key) {
        if (!TextUtils.isEmpty(key)) {
            int index = -1;
            String[] keys = key.split(",");
            for (int i = 0; i < keys.length; i++) {
                if (MP_KEY_TYPE_1_10.equalsIgnoreCase(keys[i]) || MP_KEY_TYPE_2_10.equalsIgnoreCase(keys[i])) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                key = MP_KEY_TYPE_1_10 + "," + key;
            } else {
                // 如果已经使用了 AB 测试，一直保持用户的真实选择
                if (hasUsedLocalHomeAb()) {
                    keys[index] = MP_KEY_TYPE_1_10;
                    key = StringUtils.join(Arrays.asList(keys), ",");
                }
            }
            return key;
        } else {
            return MP_KEY_TYPE_1_10;
        }
    }

    private static boolean hasUsedLocalHomeAb() {
        return !TextUtils.isEmpty(PrefUtils.getString(KEY_DEFAULT_HOME_POS_AB, ""));
    }

    /**
     * Updates the preference and the static cache together so getLocalABTestKey sees the new key
     * at once without rereading.
     */
    public void setLocalABTest(String abType) {
        PrefUtils.putString("abtest", abType);
        abTest = abType;
    }


    public static String getLocalSessionId() {

        if (TextUtils.isEmpty(SESSION_ID_CACHE)) {
            SESSION_ID_CACHE = PrefUtils.getString("session_id", "");
        }
        return SESSION_ID_CACHE;
    }

    public void setImOpen() {
        // im
        if (showSwitch != null) {
            try {
                // Boolean.parseBoolean yields false for null or any text other than true, ignoring
                // case, so a present switch always decides the value.
                isIM = Boolean.parseBoolean(showSwitch.getIsIm());
            } catch (Exception e) {
                // Do Nothing;
            }
        }
        PrefUtils.putBoolean("IMOPEN", isIM);
    }

    public boolean getImOpen() {
        // The stored value wins; the field serves only as the default when nothing is stored.
        isIM = PrefUtils.getBoolean("IMOPEN", isIM);
        return isIM;
    }


    private void setDspAdOpen() {
        // dsp
        if (showSwitch != null) {
            try {
                // Same parsing as the IM switch; with no showSwitch the current value, true by
                // default, is stored.
                showDspAd = Boolean.parseBoolean(showSwitch.getDspAd());
            } catch (Exception e) {
                // Do Nothing;
            }
        }
        PrefUtils.putBoolean("DSP_OPEN", showDspAd);
    }

    public boolean getDspOpen() {
        showDspAd = PrefUtils.getBoolean("DSP_OPEN", showDspAd);
        return showDspAd;
    }


    private void setLocalIp() {
        if (!TextUtils.isEmpty(clientip)) {
            PrefUtils.putString("LOCAL_IP", clientip);
        }
    }

    public static String getLocalIp() {

        return PrefUtils.getString("LOCAL_IP", "");
    }

    public void setPreference() {
        // Session id goes to both the preference and the static cache so getLocalSessionId returns
        // it without a read.
        PrefUtils.putString("session_id", getSessionId());
        SESSION_ID_CACHE = getSessionId();
        // In test mode the stored AB key is kept, so a locally chosen key is not overwritten by
        // the server one.
        if (!getTestMode()) {
            String abtype = getAbTestKey();
            Log.e("lisi", " 设置 数据 :" + abtype);
            setLocalABTest(abtype);
        }
        setImOpen();
        setSdkADisOpen();
        setLocalIp();

        setDspAdOpen();
        // ipopt defaults to true when there is no showSwitch; BaseApp's IP optimiser switch reads
        // this key.
        PrefUtils.putBoolean("ipopt", showSwitch != null ? showSwitch.getIpOpt() : true);
    }


    private static boolean getTestMode() {
        if (!mTestMode) {
            mTestMode = PrefUtils.getBoolean("test_mode", false);
        }
        return mTestMode;
    }

    public static void setTestMode(boolean enable) {
        mTestMode = enable;
        PrefUtils.putBoolean("test_mode", mTestMode);
    }


    /**
     * Returns 0 for a 1-10 entry and 1 for a 2-10 entry, whichever comes first in the normalised
     * key; e.g. 2-10,2-1 gives 1.
     */
    public static int getDefaultHomePos() {
        int defaultPos = 0;
        String localTestKey = getLocalABTestKey();
        String[] keys = localTestKey.split(",");
        if (keys != null) {
            for (String key : keys) {
                if (StringUtils.isNotEmpty(key)) {
                    if (MP_KEY_TYPE_1_10.equalsIgnoreCase(key)) {
                        return defaultPos;
                    } else if (MP_KEY_TYPE_2_10.equalsIgnoreCase(key)) {
                        return 1;
                    }
                }
            }
        }

        // 如果选项卡使用了 AA 测，则一直保持这个选择
        PrefUtils.putString(KEY_DEFAULT_HOME_POS_AB, MP_KEY_TYPE_1_10);
        return defaultPos;
    }

    /**
     * 广告类型B
     *
     * @return
     */
    public static boolean getDisTypeB() {

        // A cached decision short-circuits: 1 or 3 means not B, 2 means B.
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 3) {
            return false;
        }

        if (DIS_AB_FINAL == 2) {
            return true;
        }

        String localTestKey = POGlobal.getLocalABTestKey();
        Log.e("ABIDPREFERENCE", "getDisTypeB:" + localTestKey);
        if (StringUtils.isEmpty(localTestKey)) {
            return true;
        }
        // Only a 2-1 entry selects B and is cached; a key without it returns false uncached, so
        // the next call scans again. Example: 1-10,2-1 sets DIS_AB_FINAL to 2, after which
        // getDisTypeC returns false at once.
        String[] keys = localTestKey.split(",");

        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (StringUtils.isNotEmpty(key)) {
                    if (key.equalsIgnoreCase(MP_KEY_TYPE_2_1)) {
                        DIS_AB_FINAL = 2;
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 广告类型 C
     *
     * @return
     */
    public static boolean getDisTypeC() {
        Log.e("ABIDPREFERENCE", "getDisTypeC:" + DIS_AB_FINAL);
        // Mirror of getDisTypeB: a cached 1 or 2 rules out C, a cached 3 confirms it, otherwise a
        // 3-1 entry is searched for and cached as 3.
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 2) {
            return false;
        }

        if (DIS_AB_FINAL == 3) {
            return true;
        }
        String localTestKey = POGlobal.getLocalABTestKey();
        String[] keys = localTestKey.split(",");

        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (StringUtils.isNotEmpty(key)) {
                    if (key.equalsIgnoreCase(MP_KEY_TYPE_3_1)) {
                        DIS_AB_FINAL = 3;
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 设置第三方广告开启状态
     */
    public void setSdkADisOpen() {
        try {
            // Copies the server's SDK ad switches into SdkAdSwitch, enabling both when no adSdk
            // config was sent; any exception is ignored.
            if (showStyle != null && showStyle.getAdSdk() != null) {
                SdkAdSwitch.getInstance().setOpenScreen(showStyle.getAdSdk().isOpenScreen());
                SdkAdSwitch.getInstance().setShowAll(showStyle.getAdSdk().isShowAll());
            } else {
                SdkAdSwitch.getInstance().setOpenScreen(true);
                SdkAdSwitch.getInstance().setShowAll(true);
            }

        } catch (Exception e) {

        }


    }


    protected class ABTest implements DontObs {
        private String key;
    }

}
