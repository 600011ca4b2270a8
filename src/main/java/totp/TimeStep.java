package totp;

/**
 * The length of a one-time code's time window, in seconds.
 */
public class TimeStep {
    public final long seconds;

    public TimeStep(long seconds) {
        this.seconds = seconds;
    }

    /** The number of the window the given time falls in. */
    public long counter(long timeMillis) {
        return timeMillis / 1000L / seconds;
    }
}
