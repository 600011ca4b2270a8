package logging;

/** Where the app's events are logged: a level (type), the event's id and its payload. */
public interface Logger {
    <T> void log(int level, String eventId, T event);
}
