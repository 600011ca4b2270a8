/*
 * Holds server-sent global settings (session id, A/B test key, recommend-feed refresh intervals,
 * title line count, refresh tip count) and mirrors them into preferences. An instance's nested
 * objects are read through getters that yield "" or 0 when a part is absent, and setPreference
 * writes those values through PreferenceUtils. The static getLocal… methods later read the
 * preferences back, fall back to built-in defaults when a stored value is 0, and cache what they
 * read in static fields. The A/B key, a comma-separated list, is matched against fixed key tables
 * to pick a feed layout, an ad type and whether refresh tips show.
 */
package com.yixia.videoeditor.po;

import android.util.Log;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;

public class POGlobal {

    private String sessionId = "";

    private ABTest abtest;
    private RefreshTime refreshTime;
    public ShowStyle showStyle;

    public POGlobal() {
    }

    /**
     * 获取推荐流自动刷新时间
     * 
     * @return
     */
    public RefreshTime getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(RefreshTime refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * 获取ab测试表的key
     * 
     * @return
     */
    public String getAbTestKey() {
        // Returns "" when there is no ABTest object or its key is empty, so setPreference stores
        // "" rather than null in that case.
        return abtest != null ? StringUtils.isNotEmpty(abtest.key) ? abtest.key : "" : "";
    }

    // 标记为3就是非双列和单列
    public static final int ABTEST_SINGE = 1;
    public static final int ABTEST_DOUBLE = 2;
    public static final int ABTEST_DOUBLE_OLD = 3;

    /**
     * Render type constants; getSingleRenderType returns the B value whatever the A/B key is.
     */
    private static final int SINGLE_RENDER_TYPE_A = 1;
    private static final int SINGLE_RENDER_TYPE_B = 2;
    private static final int SINGLE_RENDER_TYPE_C = 3;
    private static final int SINGLE_RENDER_TYPE_D = 4;
    private static final String KEY_NEW_SINGLE_5_1 = "5-1";
    private static final String KEY_NEW_DOUBLE_17_1 = "17-1";
    private static final String KEY_NEW_DOUBLE_7_1 = "7-1";

    private static final String KEY_NEW_SINGLE_18_1 = "18-1";
    private static final String KEY_NEW_SINGLE_6_1 = "6-1";
    private static final String KEY_NEW_SINGLE_16_1 = "16-1";
    private static final String KEY_NEW_SINGLE_13_1 = "13-1";
    private static final String KEY_NEW_SINGLE_14_1 = "14-1";
    private static final String KEY_NEW_SINGLE_21_1 = "21-1";
    private static final String KEY_NEW_SINGLE_22_1 = "22-1";
    private static final String KEY_NEW_SINGLE_23_1 = "23-1";
    private static final String KEY_NEW_SINGLE_24_1 = "24-1";
    private static final String KEY_NEW_SINGLE_25_1 = "25-1";
    private static final String KEY_NEW_SINGLE_26_1 = "26-1";
    private static final String KEY_NEW_SINGLE_27_1 = "27-1";
    private static final String KEY_NEW_SINGLE_28_1 = "28-1";
    private static final String KEY_NEW_SINGLE_29_1 = "29-1";
    private static final String KEY_NEW_SINGLE_30_1 = "30-1";

    private static final String KEY_NEW_STYLE_32_101 = "32-101";
    private static final String KEY_NEW_STYLE_33_101 = "33-101";
    private static final String KEY_NEW_SINGLE_38_102 = "38-102";
    private static final String KEY_NEW_SINGLE_39_102 = "39-102";
    private static final String KEY_NEW_SINGLE_40_102 = "40-102";
    private static final String KEY_NEW_SINGLE_41_102 = "41-102";
    private static final String KEY_NEW_SINGLE_34_101 = "34-101";
    private static final String KEY_NEW_SINGLE_35_101 = "35-101";
    private static final String KEY_NEW_SINGLE_36_101 = "36-101";
    private static final String KEY_NEW_SINGLE_37_101 = "37-101";
    
    private static final String KEY_NEW_SINGLE_42_103 = "42-103";
    private static final String KEY_NEW_SINGLE_43_103 = "43-103";
    private static final String KEY_NEW_SINGLE_44_103 = "44-103";
    private static final String KEY_NEW_SINGLE_45_103 = "45-103";
    private static final String KEY_NEW_SINGLE_46_103 = "46-103";
    private static final String KEY_NEW_SINGLE_47_103 = "47-103";
    private static final String KEY_NEW_SINGLE_48_103 = "48-103";
    private static final String KEY_NEW_SINGLE_49_103 = "49-103";
    
    private static final String KEY_NEW_STYLE_53_101 = "53-101";
    private static final String KEY_NEW_STYLE_54_101 = "54-101";
    
    private static final String KEY_NEW_STYLE_57_101 = "57-101";
    private static final String KEY_NEW_STYLE_58_101 = "58-101";
    private static final String KEY_NEW_STYLE_63_105 = "63-105";
    private static final String KEY_NEW_STYLE_64_105 = "64-105";
    
    private static final String KEY_NEW_STYLE_65_105 = "65-105";
    private static final String KEY_NEW_STYLE_66_105 = "66-105";
    private static final String KEY_NEW_STYLE_67_105 = "67-105";
    private static final String KEY_NEW_STYLE_68_105 = "68-105";

    
    private static final String KEY_NEW_DOUBLE_8_1 = "8-1";
    private static final String KEY_NEW_DOUBLE_10_1 = "10-1";
    private static final String KEY_NEW_DOUBLE_11_1 = "11-1";
    private static final String KEY_NEW_DOUBLE_12_1 = "12-1";

    private static final String KEY_DEFAULT_SINGLE_0_0 = "0-0";
    /**
     * Keys counted as single-column by getABTestType; the list includes the default "0-0", so a
     * device with no stored key resolves to ABTEST_SINGE.
     */
    private static String[] KEY_NEW_SINGLE = new String[] { KEY_DEFAULT_SINGLE_0_0, KEY_NEW_SINGLE_5_1, KEY_NEW_SINGLE_18_1, KEY_NEW_SINGLE_6_1, KEY_NEW_SINGLE_16_1, KEY_NEW_SINGLE_13_1, KEY_NEW_SINGLE_14_1,
            KEY_NEW_SINGLE_21_1, KEY_NEW_SINGLE_22_1, KEY_NEW_SINGLE_23_1, KEY_NEW_SINGLE_24_1, KEY_NEW_SINGLE_25_1, KEY_NEW_SINGLE_26_1, KEY_NEW_SINGLE_27_1, KEY_NEW_SINGLE_28_1, KEY_NEW_SINGLE_29_1, KEY_NEW_SINGLE_30_1,
            KEY_NEW_STYLE_32_101,KEY_NEW_STYLE_33_101,KEY_NEW_SINGLE_38_102, KEY_NEW_SINGLE_39_102, KEY_NEW_SINGLE_40_102,KEY_NEW_SINGLE_41_102,KEY_NEW_SINGLE_34_101, KEY_NEW_SINGLE_35_101, KEY_NEW_SINGLE_36_101, KEY_NEW_SINGLE_37_101,
        	KEY_NEW_SINGLE_42_103, KEY_NEW_SINGLE_43_103, KEY_NEW_SINGLE_44_103, KEY_NEW_SINGLE_45_103, KEY_NEW_SINGLE_46_103, KEY_NEW_SINGLE_47_103, KEY_NEW_SINGLE_48_103, KEY_NEW_SINGLE_49_103,
        	KEY_NEW_STYLE_53_101, KEY_NEW_STYLE_54_101,KEY_NEW_STYLE_57_101, KEY_NEW_STYLE_58_101,KEY_NEW_STYLE_63_105, KEY_NEW_STYLE_64_105,KEY_NEW_STYLE_65_105, KEY_NEW_STYLE_66_105,
        	KEY_NEW_STYLE_67_105, KEY_NEW_STYLE_68_105,
            };
    /**
     * Keys counted as double-column; a value is checked here only after it failed to match the
     * single list.
     */
    private static String[] KEY_NEW_DOUBLE = new String[] { KEY_NEW_DOUBLE_7_1, KEY_NEW_DOUBLE_17_1, KEY_NEW_DOUBLE_8_1, KEY_NEW_DOUBLE_10_1, KEY_NEW_DOUBLE_11_1, KEY_NEW_DOUBLE_12_1,};
    private static String[] KEY_SINGLE_TYPE_B = new String[] { KEY_NEW_SINGLE_21_1, KEY_NEW_SINGLE_22_1, KEY_NEW_SINGLE_23_1, KEY_NEW_SINGLE_24_1, KEY_NEW_SINGLE_36_101, KEY_NEW_SINGLE_37_101, KEY_DEFAULT_SINGLE_0_0, };
    private static String[] KEY_SINGLE_TYPE_C = new String[] { KEY_NEW_STYLE_32_101, KEY_NEW_STYLE_33_101,KEY_NEW_STYLE_53_101, KEY_NEW_STYLE_54_101};  
    /**
     * The only keys that make getSingleRefreshType true and so enable a non-zero result from
     * getLocalRecommendRefreshCount.
     */
    private static String[] KEY_SINGLE_TYPE_REFRESH = new String[] { KEY_NEW_STYLE_67_105, KEY_NEW_STYLE_68_105};  
    private static String[] KEY_SINGLE_TYPE_D = new String[] { KEY_NEW_STYLE_57_101, KEY_NEW_STYLE_58_101 }; 
    /**
     * Fallbacks for the getLocal… readers when the stored preference is 0: 900 (15 × 60), 3600 (60
     * × 60), 86400 (24 × 60 × 60) and 2 lines below; each is replaced by the stored value once a
     * non-zero one is read.
     */
    private static int innerTime = 15 * 60;
    private static int outTime = 60 * 60;
    private static int allTime = 24 * 60 * 60;
    private static int maxLine = 2;
    /**
     * Cache of the A/B key string; getLocalABTestKey reloads it from preferences only while it is
     * empty.
     */
    private static String abTest = "";
    /**
     * Fallback refresh tip count; while it is 0 and nothing non-zero is stored,
     * getLocalRecommendRefreshCount returns 0.
     */
    private static int refreshShow= 0;
    /**
     * Test mode flag; once it becomes true it is not read from preferences again, see getTestMode.
     */
    private static boolean mTestMode ;
    

    public int getRefreshTimeRecommendInner() {
        // Returns 0 when refreshTime or its recommend part is missing; setPreference then stores
        // 0, which the getLocal… readers treat as "use the default". The out and all getters below
        // follow the same rule.
        return refreshTime != null && refreshTime.recommend != null ? refreshTime.recommend.inner : 0;
    }

    public int getRefreshTimeRecommendOut() {
        return refreshTime != null && refreshTime.recommend != null ? refreshTime.recommend.out : 0;
    }

    public int getRefreshTimeRecommendAll() {
        return refreshTime != null && refreshTime.recommend != null ? refreshTime.recommend.all : 0;
    }
    
    public int getRecommendTextViewMAXLines(){
        // Same zero fallback for the feed's title line count and, below, its refresh tip count.
        return showStyle != null && showStyle.feedList != null ? showStyle.feedList.titleLine:0;
    }
    public int getRecommendRefreshCount(){
        return showStyle != null && showStyle.feedList != null ? showStyle.feedList.refreshTipsCount:0;
    }

    public String getSessionId() {
        return sessionId;
    }
    
    

    /**
     * Each comma-separated value is checked in order, first against the single table and then the
     * double table, and the first value matching either decides. For "7-1,5-1" the first value
     * "7-1" hits the double table, so the result is ABTEST_DOUBLE even though "5-1" is single.
     * Empty values are skipped, and no match at all gives ABTEST_DOUBLE_OLD.
     */
    public static int getABTestType() {
        String abTest = getLocalABTestKey();
        String[] values = abTest.split(",");
        if (values == null)
            return ABTEST_DOUBLE_OLD;
        for (String s : values) {
            if (!StringUtils.isNotEmpty(s)) {
                continue;
            }
            try {
                // Reset for each value; any change away from ABTEST_DOUBLE_OLD triggers an
                // immediate return.
                int i = ABTEST_DOUBLE_OLD;
                for (String single_ab : KEY_NEW_SINGLE) {
                    if (single_ab.equalsIgnoreCase(s)) {
                        i = ABTEST_SINGE;
                    }
                    if (i!=ABTEST_DOUBLE_OLD) {
                        return i;
                    }
                }
                for (String double_ab : KEY_NEW_DOUBLE) {
                    if (double_ab.equalsIgnoreCase(s)) {
                        i = ABTEST_DOUBLE;
                    }
                    if (i!=ABTEST_DOUBLE_OLD) {
                        return i;
                    }
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return ABTEST_DOUBLE_OLD;
    }
    
    private static final String MP_KEY_TYPE_2_1 = "2-1";
    private static final String MP_KEY_TYPE_3_1 = "3-1";

    // 已确定的广告类型 0:未确定; 2:B; 3:C
    public static int DIS_AB_FINAL = 0;

    /** 广告类型B: fixed once a test key "2-1" is seen; no key at all counts as B. */
    public static boolean getDisTypeB() {
        // DIS_AB_FINAL values 1 and 3 rule out type B and 2 confirms it, all without reading the
        // key; the field is public and static, so any writer changes what both getters answer.
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 3) {
            return false;
        }
        if (DIS_AB_FINAL == 2) {
            return true;
        }
        String localTestKey = getLocalABTestKey();
        // An empty local key counts as type B but is not cached, so a key stored later can still
        // settle the type.
        if (StringUtils.isEmpty(localTestKey)) {
            return true;
        }
        // A match is cached in DIS_AB_FINAL, so later calls skip the split; a miss is checked
        // again on every call.
        for (String key : localTestKey.split(",")) {
            if (key.equalsIgnoreCase(MP_KEY_TYPE_2_1)) {
                DIS_AB_FINAL = 2;
                return true;
            }
        }
        return false;
    }

    /** 广告类型 C: fixed once a test key "3-1" is seen. */
    public static boolean getDisTypeC() {
        if (DIS_AB_FINAL == 1 || DIS_AB_FINAL == 2) {
            return false;
        }
        if (DIS_AB_FINAL == 3) {
            return true;
        }
        // Unlike getDisTypeB, an empty key gives false here because nothing in it equals "3-1".
        for (String key : getLocalABTestKey().split(",")) {
            if (key.equalsIgnoreCase(MP_KEY_TYPE_3_1)) {
                DIS_AB_FINAL = 3;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "0-0" when nothing is stored; the result is cached in the static field, so a later
     * change reaches this method only through setLocalABTest.
     */
    public static String getLocalABTestKey(){
        if(StringUtils.isEmpty(abTest)){
            abTest = PreferenceUtils.getString("abtest", KEY_DEFAULT_SINGLE_0_0);
        }
        return abTest;
    }
    
    /**
     * Writes both the preference and the static cache so getLocalABTestKey returns the new value
     * at once; DIS_AB_FINAL keeps any value it already had.
     */
    public void setLocalABTest(String abTest){
        PreferenceUtils.putString("abtest", abTest);
        POGlobal.abTest = abTest;
    }
    
    public static String getLocalSessionId(){
        return PreferenceUtils.getString("session_id", "");
    }
    
    /**
     * A stored 0 (never stored, or stored as 0) falls back to the static default of 86400;
     * otherwise the stored value is returned and also becomes the new static fallback.
     */
    public static int getLocalRefreshTimeRecommendAll() {
        int preTime = PreferenceUtils.getInt("recommentd_refresh_all_time",  0);
        if(preTime==0){
            preTime = allTime;
        }else{
            preTime = PreferenceUtils.getInt("recommentd_refresh_all_time",  0);
            allTime = preTime;
        }
        return preTime;
    }
    
    /**
     * Same pattern for the "out" interval, with a default of 3600.
     */
    public static int getLocalRefreshTimeRecommendOut() {
        int preTime = PreferenceUtils.getInt("recommentd_refresh_out_time",  0);
        if(preTime==0){
            preTime = outTime;
        }else{
            preTime = PreferenceUtils.getInt("recommentd_refresh_out_time",  0);
            outTime =preTime;
        }
        return preTime;
    }
    
    /**
     * Same pattern for the "inner" interval, with a default of 900.
     */
    public static int getLocalRefreshTimeRecommendInner() {
        int preTime = PreferenceUtils.getInt("recommentd_refresh_in_time",  0);
        if(preTime==0){
            preTime = innerTime;
        }else{
            preTime = PreferenceUtils.getInt("recommentd_refresh_in_time",  0);
            innerTime = preTime;
        }
        return preTime;
    }
    
    
    /**
     * Same pattern for the title line count, with a default of 2.
     */
    public static int getLocalRecommendTextViewMAXLines() {
        int preLines = PreferenceUtils.getInt("recommentd_textview_maxlines",  0);
        if(preLines==0){
            preLines = maxLine;
        }else{
            preLines = PreferenceUtils.getInt("recommentd_textview_maxlines",  0);
            maxLine = preLines;
        }
        return preLines;
    }
    
    /**
     * Returns 0 unless the local key contains "67-105" or "68-105"; in that case it returns the
     * stored count, or refreshShow when the stored count is 0.
     */
    public static int getLocalRecommendRefreshCount() {
        int refreshCount = 0;
        if(getSingleRefreshType()){
            refreshCount = PreferenceUtils.getInt("RECOMMENTD_REFRESH_COUNT",  0);
            if(refreshCount==0){
                refreshCount = refreshShow;
            }else{
                refreshCount = PreferenceUtils.getInt("RECOMMENTD_REFRESH_COUNT",  0);
                refreshShow = refreshCount;
            }
        }
        return refreshCount;
    }

    /**
     * Holds the A/B key for this instance; it is read only through getAbTestKey.
     */
    protected class ABTest {
        private String key;
    }

    /**
     * Refresh intervals for the recommend feed; the outer getters read all three and return 0 when
     * recommend is missing.
     */
    protected class RefreshTime {

        private Recommend recommend;

        protected class Recommend {
            /**
             * 推荐流内刷新间隔
             */
            private int inner;
            /**
             * 推荐流外刷新间隔
             */
            private int out;
            /**
             * 推荐流全部刷新间隔
             */
            private int all;
        }
    }

    /**
     * Display options; feedList is read by the outer getters, while adSdk is exposed through its
     * own getter and setter.
     */
    public class ShowStyle{
        private FeedList feedList;//推荐流样式
        private ADSdk adSdk;

        public ADSdk getAdSdk() {
            return adSdk;
        }

        public void setAdSdk(ADSdk adSdk) {
            this.adSdk = adSdk;
        }


        /**
         * Two ad flags with no derived logic; both start false.
         */
        public class ADSdk{
            private boolean openScreen;
            private boolean showAll;

            public boolean isShowAll() {
                return showAll;
            }

            public void setShowAll(boolean showAll) {
                this.showAll = showAll;
            }

            public boolean isOpenScreen() {
                return openScreen;
            }

            public void setOpenScreen(boolean openScreen) {
                this.openScreen = openScreen;
            }
        }

        /**
         * titleLine and refreshTipsCount supply the line and tip counts that setPreference stores.
         */
        protected class FeedList{
            private int titleLine;
            private int refreshTipsCount;
        }
    }
    
    /**
     * Call after this object has been populated: every value written comes from its fields, and
     * missing parts are stored as 0 or "". In test mode the stored A/B key and its static cache
     * are left as they are.
     */
    public void setPreference(){
        PreferenceUtils.putString("session_id", getSessionId());
        if(!getTestMode()){
            String abTest = getAbTestKey();
            Log.e("dev_tag", " 设置 数据 :"+abTest);
            setLocalABTest(abTest);
        }
        PreferenceUtils.putInt("recommentd_refresh_all_time", getRefreshTimeRecommendAll());
        PreferenceUtils.putInt("recommentd_refresh_in_time", getRefreshTimeRecommendInner());
        PreferenceUtils.putInt("recommentd_refresh_out_time", getRefreshTimeRecommendOut());
        PreferenceUtils.putInt("recommentd_textview_maxlines", getRecommendTextViewMAXLines());
        PreferenceUtils.putInt("RECOMMENTD_REFRESH_COUNT", getRecommendRefreshCount());
    }
    /**
     * A true value is kept for the process; while the flag is false the preference is read again
     * on each call, so turning test mode on takes effect immediately, but turning it off is not
     * seen.
     */
    private static boolean getTestMode(){
        if(!mTestMode){
            mTestMode =  PreferenceUtils.getBoolean("test_mode", false);
        return mTestMode;
        }else{
            return mTestMode;
        }
    }
    /**
     * Returns SINGLE_RENDER_TYPE_B (2) without consulting the A/B key.
     */
    public static int getSingleRenderType() {
        return SINGLE_RENDER_TYPE_B;
    }
    /**
     * True when any comma-separated value of the local key equals a KEY_SINGLE_TYPE_REFRESH entry,
     * ignoring case; empty values are skipped.
     */
    private static boolean getSingleRefreshType() {
        
        String abTest = getLocalABTestKey();
        String[] values = abTest.split(",");
        if (values == null)
            return false;
        for (String s : values) {
            if (!StringUtils.isNotEmpty(s)) {
                continue;
            }
            try {
                for (String single_ab : KEY_SINGLE_TYPE_REFRESH) {
                    if (single_ab.equalsIgnoreCase(s)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return false;
    }
}
