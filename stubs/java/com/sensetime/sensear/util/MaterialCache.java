// Stand-in for the SenseAR SDK's material cache helper: only the directory check its callers use.
package com.sensetime.sensear.util;

import java.io.File;

public class MaterialCache {
    /** Creates the directory (and its parents) when missing; a null path is ignored. */
    public static void ensureDirectory(String dir) {
        if (dir != null) new File(dir).mkdirs();
    }
}
