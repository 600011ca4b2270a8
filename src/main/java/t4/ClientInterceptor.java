package t4;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor app.download2.HttpClient puts on its client: each request goes on unchanged.
 */
public class ClientInterceptor implements Interceptor {

    public ClientInterceptor(int i) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
