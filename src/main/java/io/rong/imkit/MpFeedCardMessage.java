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

/**
 * A feed shared into a chat: who posted it and the card (id, title, cover, "videoCard" or not).
 */
@SuppressLint("ParcelCreator")
@MessageTag(flag = 3, value = "MPFRC:FeedCardMessage")
public class MpFeedCardMessage extends MessageContent {
    public String userId = "";
    public String userName = "";
    public String userPortrait = "";
    public String cardId = "";
    public String cardTitle = "";
    public String cardImage = "";
    public String cardType = "";
    public String extra = "";

    public MpFeedCardMessage() {
    }

    public MpFeedCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("userId"))
                userId = jsonObj.optString("userId");
            if (jsonObj.has("userName"))
                userName = jsonObj.optString("userName");
            if (jsonObj.has("userPortrait"))
                userPortrait = jsonObj.optString("userPortrait");
            if (jsonObj.has("cardId"))
                cardId = jsonObj.optString("cardId");
            if (jsonObj.has("cardTitle"))
                cardTitle = jsonObj.optString("cardTitle");
            if (jsonObj.has("cardImage"))
                cardImage = jsonObj.optString("cardImage");
            if (jsonObj.has("cardType"))
                cardType = jsonObj.optString("cardType");
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra");
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", userId);
            jsonObj.put("userName", userName);
            jsonObj.put("userPortrait", userPortrait);
            jsonObj.put("cardId", cardId);
            jsonObj.put("cardTitle", cardTitle);
            jsonObj.put("cardImage", cardImage);
            jsonObj.put("cardType", cardType);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public static final Parcelable.Creator<MpFeedCardMessage> CREATOR = new Parcelable.Creator<MpFeedCardMessage>() {

        @Override
        public MpFeedCardMessage createFromParcel(Parcel source) {
            return new MpFeedCardMessage(source);
        }

        @Override
        public MpFeedCardMessage[] newArray(int size) {
            return new MpFeedCardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, userPortrait);
        ParcelUtils.writeToParcel(dest, cardId);
        ParcelUtils.writeToParcel(dest, cardTitle);
        ParcelUtils.writeToParcel(dest, cardImage);
        ParcelUtils.writeToParcel(dest, cardType);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public MpFeedCardMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
        userPortrait = ParcelUtils.readFromParcel(in);
        cardId = ParcelUtils.readFromParcel(in);
        cardTitle = ParcelUtils.readFromParcel(in);
        cardImage = ParcelUtils.readFromParcel(in);
        cardType = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardType() {
        return cardType;
    }

    public String getExtra() {
        return extra;
    }
}
