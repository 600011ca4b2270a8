/*
 * Callback that receives a request, its status code and a response body that may be null.
 */
package app.download2;

import androidx.annotation.Nullable;

import okhttp3.Request;
import okhttp3.ResponseBody;

public interface ResponseCallback {
    void onResponse(Request request, int code, @Nullable ResponseBody response);
}
