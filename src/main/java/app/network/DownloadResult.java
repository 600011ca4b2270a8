package app.network;

/**
 * What an executor hands on when a request ends: the request's key, its result and a type tag the
 * callbacks receive.
 */
public interface DownloadResult<M> {
    String getKey();

    M getResult();

    int type();
}
