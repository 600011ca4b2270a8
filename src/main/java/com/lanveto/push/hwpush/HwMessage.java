/*
 * Holds a push payload string. getMsgBody returns it unchanged unless nowJump is set, in which
 * case it is read as a JSON array and the first object's data field, or the whole object, is
 * returned.
 */
package com.lanveto.push.hwpush;

import com.lanveto.push.BaseMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class HwMessage extends BaseMessage<String> {
    private String mMsgContent;
    private int type = 3;

    public HwMessage(){
        super();
    }
    @Override
    public String getMsgBody() {
        if (nowJump()){
            try {
                JSONArray array = new JSONArray(mMsgContent);
                JSONObject object=null ;
                if (array.length()>0){
                    object = array.optJSONObject(0);
                }
                // An empty array leaves object null and invalid JSON fails to parse; both land in
                // the catch, which falls back to the raw string.
                if (object.has("data")){
                    return object.optString("data");
                }else {
                    return object.toString();
                }
            }catch (Throwable t){

            }
        }
        return mMsgContent;
    }

    @Override
    public String getMessage() {
        return mMsgContent;
    }

    @Override
    public void setMessage(String message) {
        this.mMsgContent = message;
    }

    @Override
    public int getType() {
        return type;
    }
}
