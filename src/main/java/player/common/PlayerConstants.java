package player.common;

/** Build information of the ExoPlayer common module. */
public final class PlayerConstants {

  /**
   * Negative, so it cannot be mistaken for a real array index.
   */
  public static final int UNSET_INDEX = -1;

  /** An empty string. */
  public static final String EMPTY = "";

  /**
   * A compile-time constant, so code guarded by it is dropped when it is false.
   */
  public static final boolean DEBUG = false;

  /** The library package name. */
  public static final String LIBRARY_PACKAGE = "com.google.android.exoplayer2.common";

  /** The build type.  */
  public static final String BUILD_TYPE = "release";
}
