package media.crypto;

import util.UnstableApi;

/**
 * Marker interface.
 */
@UnstableApi
public interface EncryptionMarker {

}
