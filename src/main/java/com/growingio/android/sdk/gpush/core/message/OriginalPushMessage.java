/*
 * Extends the base push message with a message type, action type, action target and pass-through
 * flag, and builds instances from the JSON form shown in the class comment. fromJson returns null
 * for malformed JSON, for a missing required field and for an empty title or content, so callers
 * must check for null. It leaves messageType at its default 0. The parcel holds the base fields
 * followed by messageType, actionType, actionTarget and a one-byte flag, in that order.
 */
package com.growingio.android.sdk.gpush.core.message;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import log.LogUtil;

/**
 * 统一定义的消息类
 * <p>
 * 解析后的消息形式
 * {
 * "messageName": "A002",
 * "title": "测试消息-请接收",
 * "content": "测试消息-请接收",
 * "isPassThrough":false,
 * "actionType": 1,
 * "actionTarget": "http://www.baidu.com",
 * "extra": {
 * "userID": "123456",
 * "gioID": "2147483647"
 * }
 * }
 */
public class OriginalPushMessage extends GPushMessage {
    public static final String TAG = "OriginalPushMessage";
    public static final String KEY_MESSAGE_NAME = "messageName";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_IS_PASS_THROUGH = "isPassThrough";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_TARGET = "actionTarget";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_COLLECTED_DATA = "collectedData";
    /**
     * Intended values for actionType; fromJson stores whatever integer the JSON holds without
     * checking it against these constants.
     */
    public static final int ACTION_TYPE_LAUNCH = 1;
    public static final int ACTION_TYPE_BROWSE = 2;
    public static final int ACTION_TYPE_CUSTOM = 3;

    /**
     * GPushMessageReceiver forwards only MESSAGE_TYPE_3 to onReceiveMessage and ignores the other
     * types.
     */
    public static final int MESSAGE_TYPE_1 = 1;
    public static final int MESSAGE_TYPE_2 = 2;
    public static final int MESSAGE_TYPE_3 = 3;
    public static final int MESSAGE_TYPE_4 = 4;

    /**
     * Defaults to 0, which matches none of the MESSAGE_TYPE constants; it changes only through
     * setMessageType or a parcel.
     */
    public int messageType = 0;
    public int actionType = 0;
    public String actionTarget;
    public boolean passThrough = false;

    public int getMessageType() {
        return messageType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    public static OriginalPushMessage fromJson(String message) {
        OriginalPushMessage originalPushMessage;
        try {
            originalPushMessage = new OriginalPushMessage();
            JSONObject jsonObject = new JSONObject(message);
            // messageName is optional, because optString does not throw when the key is absent.
            originalPushMessage.setMessageName(jsonObject.optString(KEY_MESSAGE_NAME));
            // getString throws JSONException when title is missing, and the catch below turns that
            // into a null result. A title that is present but empty also returns null.
            String title = jsonObject.getString(KEY_TITLE);
            if (TextUtils.isEmpty(title)) {
                return null;
            }
            originalPushMessage.setTitle(title);
            // content follows the same rule as title: a missing key throws and an empty value
            // returns null.
            String content = jsonObject.getString(KEY_CONTENT);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            originalPushMessage.setContent(content);
            // isPassThrough, actionType, actionTarget and extra are all required. getBoolean and
            // getInt also throw when the value cannot be converted, for example "abc" for
            // actionType, which makes the whole parse return null.
            originalPushMessage.passThrough = jsonObject.getBoolean(KEY_IS_PASS_THROUGH);
            originalPushMessage.actionType = jsonObject.getInt(KEY_ACTION_TYPE);
            originalPushMessage.actionTarget = jsonObject.getString(KEY_ACTION_TARGET);
            Map<String, String> extraMap = new HashMap<>();
            // extra must be a JSON object. getString turns each non-string value into its text
            // form, so an entry of 2147483647 is stored as "2147483647".
            JSONObject extJsonObject = jsonObject.getJSONObject(KEY_EXTRA);
            Iterator<String> iterator = extJsonObject.keys();
            while (iterator.hasNext()) {
                String extra = iterator.next();
                extraMap.put(extra, extJsonObject.getString(extra));

            }
            originalPushMessage.setExtra(extraMap);

            Map<String, String> collectedDataMap = new HashMap<>();
            // collectedData is optional. optJSONObject returns null when the key is absent or
            // holds no object, and the default empty map is then kept.
            JSONObject collectedDataJsonObject = jsonObject.optJSONObject(KEY_COLLECTED_DATA);
            if (collectedDataJsonObject != null) {
                Log.d(KEY_COLLECTED_DATA, collectedDataJsonObject.toString());
                Iterator<String> collectedIterator = collectedDataJsonObject.keys();
                while (collectedIterator.hasNext()) {
                    String extra = collectedIterator.next();
                    collectedDataMap.put(extra, collectedDataJsonObject.getString(extra));
                }
                originalPushMessage.setCollectedData(collectedDataMap);
            }
        } catch (JSONException e) {
            // Any JSONException aborts the whole parse, so callers get null instead of a partly
            // filled message.
            LogUtil.d(TAG, e);
            return null;
        }
        return originalPushMessage;
    }

    public OriginalPushMessage() {
    }

    public OriginalPushMessage(Parcel in) {
        // The base fields must be read first because writeToParcel writes them first.
        super(in);
        messageType = in.readInt();
        actionType = in.readInt();
        actionTarget = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        passThrough = in.readByte() != 0;
    }

    /**
     * This class needs its own CREATOR so that a parcel of this type is rebuilt as an
     * OriginalPushMessage with its extra fields, not as a plain GPushMessage.
     */
    public static final Creator<OriginalPushMessage> CREATOR = new Creator<OriginalPushMessage>() {
        @Override
        public OriginalPushMessage createFromParcel(Parcel in) {
            return new OriginalPushMessage(in);
        }

        @Override
        public OriginalPushMessage[] newArray(int size) {
            return new OriginalPushMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(messageType);
        dest.writeInt(actionType);
        dest.writeString(actionTarget);
        dest.writeByte((byte) (passThrough ? 1 : 0));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionTarget {
    }
}
