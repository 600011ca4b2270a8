package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live room's cover picture in its big (b), middle (m) and small (s) sizes.
 */
public class CoverBean implements Parcelable {

    private String b;
    private String m;
    private String s;

    public CoverBean() {
    }

    protected CoverBean(Parcel in) {
        b = in.readString();
        m = in.readString();
        s = in.readString();
    }

    public String getB() {
        return b;
    }

    public String getM() {
        return m;
    }

    public String getS() {
        return s;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeString(m);
        dest.writeString(s);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
