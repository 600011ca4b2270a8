/*
 * Describes one model entry with six strings and an int type, and can be passed between Android
 * components as a Parcelable. URLDecode decodes all six strings, while initDefault decodes only
 * icon. Equality and hashing depend only on packagemd5, so sets and maps treat entries that share
 * one packagemd5 as a single entry.
 */
package com.lorleria.muse.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorleria.muse.common.Constants;

public class ModelInfo  implements Parcelable {

    /**
     * Values for type. A new instance starts at 0, which equals MODEL_TYPE_SERVER.
     */
    public static final int MODEL_TYPE_SERVER = 0;
    public static final int MODEL_TYPE_LOCAL = 1;

    private String id;
    private String icon;
    private String iconmd5;
    private String packageurl;
    private String packagemd5;
    private String flag;
    private  int type;

    public ModelInfo(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconmd5() {
        return iconmd5;
    }

    public void setIconmd5(String iconmd5) {
        this.iconmd5 = iconmd5;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public String getPackagemd5() {
        return packagemd5;
    }

    public void setPackagemd5(String packagemd5) {
        this.packagemd5 = packagemd5;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void URLDecode() {
        id = Constants.URLDecode(id);
        icon = Constants.URLDecode(icon);
        iconmd5 = Constants.URLDecode(iconmd5);
        packageurl = Constants.URLDecode(packageurl);
        packagemd5 = Constants.URLDecode(packagemd5);
        flag = Constants.URLDecode(flag);
    }

    public void initDefault() {
        icon = Constants.URLDecode(icon);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in a fixed order, and the Parcel constructor reads them back in that
     * same order. Type is not written, so a copy made from a parcel starts with type 0. A new
     * field has to go at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.iconmd5);
        dest.writeString(this.packageurl);
        dest.writeString(this.packagemd5);
        dest.writeString(this.flag);
    }

    protected ModelInfo(Parcel in) {
        this.id = in.readString();
        this.icon = in.readString();
        this.iconmd5 = in.readString();
        this.packageurl = in.readString();
        this.packagemd5 = in.readString();
        this.flag = in.readString();
    }

    public static final Creator<ModelInfo> CREATOR = new Creator<ModelInfo>() {
        @Override
        public ModelInfo createFromParcel(Parcel source) {
            return new ModelInfo(source);
        }

        @Override
        public ModelInfo[] newArray(int size) {
            return new ModelInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        // Two entries match when their packagemd5 values are equal or both null, whatever their
        // other fields. For example, two entries with packagemd5 "x" but different ids compare
        // equal.
        if (o instanceof ModelInfo){
            ModelInfo oi = (ModelInfo)o;
            return this.packagemd5 == null ? oi.packagemd5 == null : this.packagemd5.equals(oi.packagemd5);
        }
        // Anything that is not a ModelInfo, null included, falls through to Object identity and so
        // compares unequal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null packagemd5 hashes to 0, and any other value uses the string's
        // own hash, so equal entries share a hash.
        return  this.packagemd5 == null ? 0 : this.packagemd5.hashCode();
    }
}
