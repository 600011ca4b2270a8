/*
 * Message content for system notices, carried as a UTF-8 JSON object with the keys messageTitle,
 * messageImage, messageDesc, messageType and extra. The byte constructor decodes that JSON and
 * encode builds it again, while the Parcel constructor and writeToParcel move the same five fields
 * between components in a fixed order. MpSystemCardItemProvider reads these fields to draw the
 * card and takes its link from extra.
 */
package io.rong.imkit;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@MessageTag(flag = 3, value = "MPFRC:SystemMessage")
public class MpSystemMessage extends MessageContent {

    /**
     * Text fields start as an empty string and keep it when their key is missing from the decoded
     * JSON; extra has no default and stays null.
     */
    public String messageTitle = "";
    /**
     * <p>图像URL (使用URI)</p>
     */
    public String messageImage = "";

    public String messageDesc = "";

    public String messageType = "";

    /**
     * <p>扩展信息</p>
     */
    public String extra;

    public MpSystemMessage() {
    }

    /**
     * Example: {"messageTitle":"Hi"} gives the title Hi, an empty image, description and type, and
     * a null extra. Parse errors are swallowed, so the fields keep their defaults.
     */
    public MpSystemMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("messageTitle"))
                messageTitle = jsonObj.optString("messageTitle");
            if (jsonObj.has("messageImage"))
                messageImage = jsonObj.optString("messageImage");
            if (jsonObj.has("messageDesc"))
                messageDesc = jsonObj.optString("messageDesc");
            if (jsonObj.has("messageType"))
                messageType = jsonObj.optString("messageType");
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra");

        } catch (JSONException e) {
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // put with a null extra leaves that key out, as org.json drops null values, so a null
        // extra comes back as null after decoding.
        try {
            jsonObj.put("messageTitle", messageTitle);
            jsonObj.put("messageImage", messageImage);
            jsonObj.put("messageDesc", messageDesc);
            jsonObj.put("messageType", messageType);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
        }

        try {
            // UTF-8 matches the charset the byte constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    /**
     * Creator required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MpSystemMessage> CREATOR = new Parcelable.Creator<MpSystemMessage>() {

        @Override
        public MpSystemMessage createFromParcel(Parcel source) {
            return new MpSystemMessage(source);
        }

        @Override
        public MpSystemMessage[] newArray(int size) {
            return new MpSystemMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field, or
        // values land in the wrong fields.
        ParcelUtils.writeToParcel(dest, messageTitle);
        ParcelUtils.writeToParcel(dest, messageImage);
        ParcelUtils.writeToParcel(dest, messageDesc);
        ParcelUtils.writeToParcel(dest, messageType);
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Reads the five fields back in the same order writeToParcel wrote them.
     */
    public MpSystemMessage(Parcel in) {
        messageTitle = ParcelUtils.readFromParcel(in);
        messageImage = ParcelUtils.readFromParcel(in);
        messageDesc = ParcelUtils.readFromParcel(in);
        messageType = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
