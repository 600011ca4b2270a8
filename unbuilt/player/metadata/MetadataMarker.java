package player.metadata;

import util.UnstableApi;

/** Marker interface. */
@UnstableApi
public interface MetadataMarker {

}
