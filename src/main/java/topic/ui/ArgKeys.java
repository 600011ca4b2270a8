/*
 * Shared argument keys for passing an id and an stid.
 */
package topic.ui;

import org.jetbrains.annotations.NotNull;

public final class ArgKeys {
    @NotNull
    public static final String ARG_ID = "id";

    @NotNull
    public static final String ARG_STID = "stid";
}
