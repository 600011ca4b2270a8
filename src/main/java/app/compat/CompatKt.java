/*
 * Holds one static no-op method marked for Kotlin's version availability checks.
 */
package app.compat;

import kotlin.SinceKotlin;

public final class CompatKt {

    // Intentionally empty.
    @SinceKotlin(version = "1.9")
    public static void placeholder() {}
}
