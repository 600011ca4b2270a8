/*
 * Groups three ShareBean entries, for answer, invite and question, which Gson reads from JSON and
 * which travel through a Parcel. writeToParcel writes them in the order answer, invite, question,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareInfoBean implements Parcelable {
    @SerializedName("answer")
    public ShareBean answer;
    @SerializedName("invite")
    public ShareBean invite;
    @SerializedName("question")
    public ShareBean question;

    public ShareBean getAnswer() {
        return answer;
    }

    public ShareBean getInvite() {
        return invite;
    }

    public ShareBean getQuestion() {
        return question;
    }

    public void setAnswer(ShareBean answer) {
        this.answer = answer;
    }

    public void setInvite(ShareBean invite) {
        this.invite = invite;
    }

    public void setQuestion(ShareBean question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null entry is written as a null marker and comes back as null from readParcelable.
        dest.writeParcelable(this.answer, flags);
        dest.writeParcelable(this.invite, flags);
        dest.writeParcelable(this.question, flags);
    }

    public ShareInfoBean(Parcel in) {
        // ShareBean's class loader lets readParcelable resolve the class name stored in the parcel
        // for each entry.
        this.answer = in.readParcelable(ShareBean.class.getClassLoader());
        this.invite = in.readParcelable(ShareBean.class.getClassLoader());
        this.question = in.readParcelable(ShareBean.class.getClassLoader());
    }

    public static final Creator<ShareInfoBean> CREATOR = new Creator<ShareInfoBean>() {
        @Override
        public ShareInfoBean createFromParcel(Parcel source) {
            return new ShareInfoBean(source);
        }

        @Override
        public ShareInfoBean[] newArray(int size) {
            return new ShareInfoBean[size];
        }
    };
}
