/*
 * Gson model of debug settings: a show flag, an integer tag and three print switches.
 * getDebugFlags folds the three print switches into one bit mask using the DebugFlag constants,
 * while showDebug and debugTag stay separate from that mask. All five fields carry @Expose, so a
 * Gson that skips fields without that annotation still reads them.
 */
package ad.paster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DebugConfig {

    @SerializedName("showDebug")
    @Expose
    public boolean showDebug;

    @SerializedName("debugTag")
    @Expose
    public int debugTag;

    @SerializedName("print_low")
    @Expose
    public boolean printLow;

    @SerializedName("print_height")
    @Expose
    public boolean printHeight;

    @Expose
    @SerializedName("print_ad")
    public boolean printAd;

    public DebugConfig() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DebugFlag {
        int FLAG_PRINT_LOW = 1;
        int FLAG_PRINT_HEIGHT = FLAG_PRINT_LOW << 1;
        int FLAG_PRINT_AD = FLAG_PRINT_LOW << 2;
    }


    public boolean getShowDebug() {
        return showDebug;
    }

    public int getDebugTag() {
        return debugTag;
    }

    public boolean getPrintAd() {
        return printAd;
    }

    public boolean getPrintHeight() {
        return printHeight;
    }

    public boolean getPrintLow() {
        return printLow;
    }

    public int getDebugFlags() {
        // With printLow and printAd true and printHeight false, the mask is 1 | 4 = 5. With all
        // three off it stays 0.
        int flags = 0;
        if (printLow) {
            flags |= DebugFlag.FLAG_PRINT_LOW;
        }

        if (printHeight) {
            flags |= DebugFlag.FLAG_PRINT_HEIGHT;
        }

        if (printAd) {
            flags |= DebugFlag.FLAG_PRINT_AD;
        }
        return flags;
    }



    public void setDebugTag(int debugTag) {
        this.debugTag = debugTag;
    }

    public void setShowDebug(boolean showDebug) {
        this.showDebug = showDebug;
    }

    public void setPrintAd(boolean printAd) {
        this.printAd = printAd;
    }

    public void setPrintHeight(boolean printHeight) {
        this.printHeight = printHeight;
    }

    public void setPrintLow(boolean printLow) {
        this.printLow = printLow;
    }

    public DebugConfig(int unused) {
    }
}
