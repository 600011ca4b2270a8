package app.download2;

/**
 * Shared mutable static values; each stays null until assigned elsewhere.
 */
public class HttpConstants {
    public static String userAgent;
    public static String contentType;
    public static String boundary;
    /** The signing version the signed requests send as "rv". */
    public static final String SDK_VERSION = "1.0";

    /** Scheme and domain of the new layer's API; a request's url is host + domain + path. */
    public static final String API_HOST = "https://";
    public static final String API_DOMAIN = "api.videoapp.example";
}
