/*
 * Parcelable base message that holds a name, title, content, source channel and two string maps,
 * extra and collectedData. The map setters ignore null, so both maps stay non-null unless the
 * public fields are assigned directly. The parcel holds three strings, then the channel ordinal or
 * -1, then the number of extra entries followed by alternating keys and values.
 * OriginalPushMessage appends its own fields after this block, so the read order here and the
 * write order in writeToParcel must stay aligned.
 */
package com.growingio.android.sdk.gpush.core.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.growingio.android.sdk.gpush.core.PushChannel;

import java.util.HashMap;
import java.util.Map;

public class GPushMessage implements Parcelable {

    public String messageName;

    public String title;

    public String content;

    public PushChannel pushChannel;

    /**
     * OriginalPushMessage.fromJson fills this from the JSON extra object.
     */
    public Map<String, String> extra = new HashMap<>();

    /**
     * Filled from the optional JSON collectedData object, and left as an empty map when that
     * object is absent.
     */
    public Map<String, String> collectedData = new HashMap<>();


    public String getMessageName() {
        return messageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public Map<String, String> getCollectedData() {
        return collectedData;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPushChannel(PushChannel pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setExtra(Map<String, String> extra) {
        if (extra == null) {
            return;
        }
        this.extra = extra;
    }

    public void setCollectedData(Map<String, String> collectedData) {
        if (collectedData == null) {
            return;
        }
        this.collectedData = collectedData;
    }

    @Override
    public String toString() {
        return "GPushMessage{" +
                "mMessageName='" + messageName + '\'' +
                "mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                ", mPushChannel=" + pushChannel +
                ", mExtra=" + extra +
                '}';
    }

    public GPushMessage() {
    }

    public GPushMessage(Parcel in) {
        messageName = in.readString();
        title = in.readString();
        content = in.readString();
        int index = in.readInt();
        // -1 means no channel. Any other value indexes PushChannel.values(), so it relies on the
        // same enum order the writer used.
        pushChannel = index == -1 ? null: PushChannel.values()[index];
        int size = in.readInt();
        // Replaces the default map with one sized for the stored entry count. A count of 0 gives
        // an empty map and skips the loop.
        extra = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            extra.put(key, value);
        }
    }

    public static final Creator<GPushMessage> CREATOR = new Creator<GPushMessage>() {
        @Override
        public GPushMessage createFromParcel(Parcel in) {
            return new GPushMessage(in);
        }

        @Override
        public GPushMessage[] newArray(int size) {
            return new GPushMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(pushChannel == null ? -1: pushChannel.ordinal());
        // The count goes first so the reader knows how many key and value string pairs follow.
        dest.writeInt(extra.size());
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
