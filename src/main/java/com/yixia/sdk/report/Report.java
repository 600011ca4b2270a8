/*
 * Declares the ad event reporting contract, reached through one lazily created ReportImpl, plus
 * the event kinds and third-party tracking vendors passed to it. getInstance builds the instance
 * on first use. init must run before the other methods, because the implementation sets up its
 * context, database and HTTP client there.
 */
package com.yixia.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

public abstract class Report {

    protected final String TAG = Report.class.getSimpleName();

    private static Report report;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each building a ReportImpl.
     */
    public static Report getInstance() {
        if (null == report) {
            synchronized (Report.class) {
                if (null == report) {
                    report = new ReportImpl();
                }
            }
        }

        return report;
    }

    public abstract void init(Context context);

    public abstract void report(String qid, String cid, String aid, String iid, String costType, Type type);

    public abstract void putData2Batch(String qid, XResponseEntity.XIdeaEntity entity);

    public abstract void putDataList2Batch(String qid, List<XResponseEntity.XIdeaEntity> entities);

    public abstract void activateBatch();

    public abstract void reportThird(String url, ThirdType type);

    /**
     * Each event kind carries its numeric code as a string, because the code is joined straight
     * into the comma-separated report data. BATCH is 4 even though it is declared after
     * VIDEO_STARTING at 5.
     */
    public static enum Type {
        IMP(1, ""),
        CLICK(2, ""),
        VIDEO_COMPLETE(3, "视频播放完成"),
        VIDEO_STARTING(5, "视频播放开始"),
        BATCH(4, "");

        public String id;
        public String desc;

        Type(int id, String desc) {
            this.id = String.valueOf(id);
            this.desc = desc;
        }

    }

    public static enum ThirdType {
        ADMASTER("admaster"),
        MIAOZHEN("miaozhen"),
        DOUBLECLICK("doubleclick"),
        GUOSHUANG("guoshuang"),
        DONGFENG("dongfeng");

        public String name;

        ThirdType(String name) {
            this.name = name;
        }

        /**
         * Linear scan over the constants comparing vendor names with TextUtils.equals; an unknown
         * name, or null, gives null, so callers must check before use.
         */
        public static ThirdType find(String name) {
            for (ThirdType thirdType : ThirdType.values()) {
                if (TextUtils.equals(thirdType.name, name)) {
                    return thirdType;
                }
            }

            return null;
        }
    }

}
