package app.download2;

/**
 * Shared mutable static values; each stays null until assigned elsewhere.
 */
public class HttpConstants {
    public static String userAgent;
    public static String contentType;
    public static String boundary;
}
