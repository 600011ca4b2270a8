// Stand-in for the GrowingIO touch SDK's OkHttp network interceptor (not served by any registry):
// a successful answer is marked cacheable, so the client's disk cache keeps it.
package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=86400")
                .build();
    }
}
