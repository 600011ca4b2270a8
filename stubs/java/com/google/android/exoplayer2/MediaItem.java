// Stand-in for ExoPlayer's media item (com.google.android.exoplayer:exoplayer-core, not served):
// one piece of media a player can play, by its id and uri.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final String mediaId;
    public final PlaybackProperties playbackProperties;

    MediaItem(String mediaId, PlaybackProperties playbackProperties) {
        this.mediaId = mediaId;
        this.playbackProperties = playbackProperties;
    }

    public static final class PlaybackProperties {
        public final Uri uri;

        PlaybackProperties(Uri uri) {
            this.uri = uri;
        }
    }

    public static final class Builder {
        private String mediaId;
        private Uri uri;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(mediaId == null ? "" : mediaId, uri == null ? null : new PlaybackProperties(uri));
        }
    }
}
