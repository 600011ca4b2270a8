package com.ixvidex.st.utils;

/**
 * Whether the statistics SDK's native library loaded. The library is not in the tree, so it stays
 * false and the wrapped screens record no touches.
 */
public class _30e14e324d3c9ec12d123fe71f147 {

    public static boolean LIBRARY_LOAD_SUCCESS = false;
}
