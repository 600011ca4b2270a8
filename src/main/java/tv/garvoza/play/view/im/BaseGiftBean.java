/*
 * Holds one gift record as a plain mutable bean that Android can pass between components as a
 * Parcelable. writeToParcel and readFromParcel walk the eight fields in one shared order. The
 * Parcel constructor that CREATOR calls only delegates to readFromParcel, so a parcelled instance
 * is rebuilt field for field. The getters and setters do no checking or conversion.
 */
package tv.garvoza.play.view.im;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseGiftBean implements Parcelable {
    private int giftid;
    private long memberid;
    private String nickname;
    private String avatar;
    private int level;
    private int ytypevt;
    private String ytypename;
    private long goldcoins;

    public BaseGiftBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, String, String, int, int, String, long. readFromParcel must read
        // the same types in the same order, or every later field is read from the wrong bytes.
        dest.writeInt(this.giftid);
        dest.writeLong(this.memberid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.level);
        dest.writeInt(this.ytypevt);
        dest.writeString(this.ytypename);
        dest.writeLong(this.goldcoins);
    }

    /**
     * Public so an existing instance can be refilled from a Parcel. It mirrors writeToParcel step
     * for step, so a new field has to be added at the same position in both methods.
     */
    public void readFromParcel(Parcel in) {
        this.giftid = in.readInt();
        this.memberid = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.level = in.readInt();
        this.ytypevt = in.readInt();
        this.ytypename = in.readString();
        this.goldcoins = in.readLong();
    }

    /**
     * Protected so subclasses can chain to it; all it does is readFromParcel.
     */
    protected BaseGiftBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor and allocates
     * typed arrays.
     */
    public static final Parcelable.Creator<BaseGiftBean> CREATOR = new Parcelable.Creator<BaseGiftBean>() {
        @Override
        public BaseGiftBean createFromParcel(Parcel source) {
            return new BaseGiftBean(source);
        }

        @Override
        public BaseGiftBean[] newArray(int size) {
            return new BaseGiftBean[size];
        }
    };

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public void setYtypevt(int ytypevt) {
        this.ytypevt = ytypevt;
    }

    public String getYtypename() {
        return ytypename;
    }

    public void setYtypename(String ytypename) {
        this.ytypename = ytypename;
    }

    public long getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(long goldcoins) {
        this.goldcoins = goldcoins;
    }
}
