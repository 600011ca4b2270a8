/*
 * Static helper that returns the error reported by the given ErrorSource.
 */
package app.errors;

public final class ErrorSources {

    public static Throwable resolveError(ErrorSource source) {
        return source.getError();
    }

}
