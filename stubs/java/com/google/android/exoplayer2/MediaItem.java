// Stand-in for ExoPlayer's media item (com.google.android.exoplayer:exoplayer-core, not served):
// one piece of media a player can play, by its id and uri.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.offline.StreamKey;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class MediaItem {
    public final String mediaId;
    public final PlaybackProperties playbackProperties;
    public final List<Subtitle> subtitles;
    /** The streams of an adaptive media to load (HLS downloads). */
    public final List<StreamKey> streamKeys;

    MediaItem(String mediaId, PlaybackProperties playbackProperties, List<Subtitle> subtitles, List<StreamKey> streamKeys) {
        this.mediaId = mediaId;
        this.playbackProperties = playbackProperties;
        this.subtitles = subtitles;
        this.streamKeys = streamKeys;
    }

    /** A side-loaded subtitle file of one language. */
    public static final class Subtitle {
        public final Uri uri;
        public final String mimeType;
        public final String language;
        public final int selectionFlags;

        public Subtitle(Uri uri, String mimeType, String language, int selectionFlags) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.language = language;
            this.selectionFlags = selectionFlags;
        }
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
        private List<Subtitle> subtitles = Collections.emptyList();
        private List<StreamKey> streamKeys = Collections.emptyList();

        public Builder setStreamKeys(List<StreamKey> streamKeys) {
            this.streamKeys = streamKeys == null ? Collections.emptyList() : streamKeys;
            return this;
        }

        public Builder setSubtitles(List<Subtitle> subtitles) {
            this.subtitles = subtitles == null ? Collections.emptyList() : subtitles;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(mediaId == null ? "" : mediaId, uri == null ? null : new PlaybackProperties(uri), subtitles, streamKeys);
        }
    }
}
