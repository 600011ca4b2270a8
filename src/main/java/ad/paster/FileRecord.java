/*
 * Gson model pairing a "file" string with a long "updateTime". Missing keys leave them null and 0,
 * and no unit or format is enforced on either.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class FileRecord {
    @SerializedName("file")
    public String file;
    @SerializedName("updateTime")
    public long updateTime;

    public FileRecord() {
    }

    public String getFile() {
        return file;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;

    }

    public FileRecord(int unused) {
    }

}
