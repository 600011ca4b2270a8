/*
 * Request to "/user/sms/sendPhoneCode" that sends a phone number and an SMS type, plainly and
 * again inside Base64-encoded JSON. The reply is parsed into ApiResult<Object>.
 */
package userapi;

import android.util.Base64;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import model.ApiResult;

import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

public class SendPhoneCodeRequest extends BaseNetworkRequest<Object> {

    public SendPhoneCodeRequest() {
        super(0);
    }

    @Override
    public String getPath() {
        return "/user/sms/sendPhoneCode";
    }

    @Override
    public void parseBody(Reader reader) {
        Type type = new TypeToken<ApiResult<Object>>() {
        }.getType();
        response = BaseRequest.GSON.fromJson(reader, type);
    }

    public void addParams(String phone, int smsType) {
        // Phone and SMS type are also sent as Base64-encoded JSON in "bd".
        final JsonObject jsonObject  = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("smsType", smsType);
        // In the JSON the type stays a number, so 3 gives {"phone":"…","smsType":3}; flag 0
        // (DEFAULT) adds a trailing newline.
        final String encode = Base64.encodeToString(jsonObject.toString().getBytes(), 0);
        addParam("bd", encode);
        addParam("phone", phone);
        // The plain parameter carries the same type as decimal text, so 3 becomes "3".
        addParam("smsType", String.valueOf(smsType));
    }

    public SendPhoneCodeRequest(int unused) {
        super(0);
    }

    /**
     * Source-only int constants 1 to 7 for the smsType argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SmsType {
        int SMS_TYPE_1 = 1;
        int SMS_TYPE_2 = 2;
        int SMS_TYPE_3 = 3;
        int SMS_TYPE_4 = 4;
        int SMS_TYPE_5 = 5;
        int SMS_TYPE_6 = 6;
        int SMS_TYPE_7 = 7;
    }

}
