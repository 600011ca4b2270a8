/*
 * Removes the query part from a URL string. A null input returns null.
 */
package app.player;

public class UrlUtils {
    public static String getBaseUrl(String url) {
        if (url == null) return null;
        // The regex removes the first '?' and everything after it, so "a/b?x=1&y=2" becomes "a/b".
        // A URL with no '?' comes back unchanged.
        return url.replaceAll("\\?.*", "");
    }
}
