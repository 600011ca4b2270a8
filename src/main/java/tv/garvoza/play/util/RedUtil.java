/*
 * Holds a message code constant and a process-wide static shown flag.
 */
package tv.garvoza.play.util;

public class RedUtil {
    public static final int SHOW_DIALOG = 0x555;
    public static boolean isShow;
}
