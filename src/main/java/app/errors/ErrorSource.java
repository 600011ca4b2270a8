/*
 * Abstract source of a Throwable; each subclass decides what getError returns.
 */
package app.errors;

public abstract class ErrorSource {

    public ErrorSource() {
    }

    public ErrorSource(int i) {
    }

    public abstract Throwable getError();
}
