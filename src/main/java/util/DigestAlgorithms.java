/*
 * Names of digest algorithms as string constants, for code that selects an algorithm by name.
 */
package util;

import org.jetbrains.annotations.NotNull;

/**
 * description : 摘要算法
 */
public final class DigestAlgorithms {
    @NotNull public static final String ALGORITHM_MD5 = "MD5";
    @NotNull public static final String ALGORITHM_SHA1 = "SHA1";
    @NotNull public static final String ALGORITHM_SHA256 = "SHA256";
}
