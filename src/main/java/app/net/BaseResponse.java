package app.net;

import java.io.InputStream;
import java.util.Map;

/**
 * What a response carries whatever its kind: the body's stream and length, the headers and the
 * body as text (composite); the subclasses give the getters and setters.
 */
public abstract class BaseResponse {

    public InputStream inputStream;
    public long contentLength;
    public Map headers;
    public String composite;

    public abstract InputStream getInputStream();

    public abstract long getContentLength();

    public abstract Map getHeaders();

    public abstract String getComposite();

    public abstract void setInputStream(InputStream inputStream);

    public abstract void setContentLength(long len);

    public abstract void setComposite(String composite);
}
