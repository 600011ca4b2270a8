/*
 * Holder for a shared integer constant NONE, which equals zero.
 */
package app.common;

public class DefaultValues {
    public static final int NONE = 0;
}
