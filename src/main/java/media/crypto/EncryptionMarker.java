package media.crypto;

import androidx.media3.common.util.UnstableApi;

/**
 * Marker interface.
 */
@UnstableApi
public interface EncryptionMarker {

}
