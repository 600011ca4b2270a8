/*
 * Holds one shared constant, EMPTY, which is the empty string.
 */
package app.bootstrap;

public class Constants {
    public static final String EMPTY = "";
}
