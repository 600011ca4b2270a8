/*
 * Holds one shared integer constant, DEFAULT, whose value is zero.
 */
package app.teenager2;

public class DefaultValues {
  public static final int DEFAULT = 0;
}
