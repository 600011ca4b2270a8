package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cover pictures of a live room: b big, m middle.
 */
public class CoverBean implements Parcelable {
    private String b;
    private String m;

    public CoverBean() {
    }

    protected CoverBean(Parcel in) {
        b = in.readString();
        m = in.readString();
    }

    public static final Creator<CoverBean> CREATOR = new Creator<CoverBean>() {
        @Override
        public CoverBean createFromParcel(Parcel in) {
            return new CoverBean(in);
        }

        @Override
        public CoverBean[] newArray(int size) {
            return new CoverBean[size];
        }
    };

    public String getB() {
        return b;
    }

    public String getM() {
        return m;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeString(m);
    }
}
