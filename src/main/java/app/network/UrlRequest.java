/*
 * Network request whose path is the entire URL given at construction.
 */
package app.network;

/**
 * 特殊的URL请求
 *
 * @param <T> 数据类型
 */
public abstract class UrlRequest<T> extends BaseNetworkRequest<T> {

    public String url;

    public UrlRequest(String url) {
        super();
        this.url = url;
    }

    @Override
    public String getPath() {
        return url;
    }
}
