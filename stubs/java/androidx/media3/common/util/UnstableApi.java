// Stand-in for media3's UnstableApi marker annotation (androidx.media3:media3-common, not served).
package androidx.media3.common.util;

public @interface UnstableApi {
}
