/*
 * Holds one shared delay of 500 milliseconds.
 */
package app.util;

public final class TimingConstants {

    public static final long DELAY_MS = 500L;

}
