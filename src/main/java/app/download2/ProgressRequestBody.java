/*
 * Request body that hands content, length and type over to another RequestBody while counting the
 * bytes that go out. writeTo routes the wrapped body's output through CountingSink, which reports
 * each chunk's size to the ProgressListener after passing it on.
 */
package app.download2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    public RequestBody body;
    public ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        body = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // A length of -1 tells OkHttp the length is unknown.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }


    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        bufferedSink = Okio.buffer(new CountingSink(bufferedSink));
        body.writeTo(bufferedSink);
        // Without this flush, bytes still held in the wrapping buffer might never reach the real
        // sink or be counted.
        bufferedSink.flush();
    }

    public final class CountingSink extends ForwardingSink {

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Reports only after the write succeeds; a failing write throws before the listener
            // hears of it.
            super.write(source, byteCount);
            getListener(ProgressRequestBody.this).onBytesWritten(byteCount);
        }
    }

    public interface ProgressListener {
        void onBytesWritten(long bytesWrite);
    }

    public static ProgressListener getListener(ProgressRequestBody l) {
        return l.listener;
    }
}
