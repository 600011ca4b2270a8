// Stand-in for the 360° renderer's panorama player (the renderer is not rebuilt): it
// holds the projection, the renderers by name (getRenderers), the video player (getPlayers().getVideoPlayer())
// and the source manager (getSourceManager). A source with a url loads: the video player is prepared and
// the listener hears of it; one without a url fails. release releases, resume resumes and pause pauses the
// drawing, which draws nothing.
package com.melsatra.insta360.sdk.render.c;

import android.content.Context;
import android.text.TextUtils;

import com.melsatra.insta360.sdk.render.c.projection.Projection;
import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PanoramaPlayer extends PanoramaRenderer {
    public Projection projection;
    public boolean drawing = true;
    public boolean released;
    private final Players players = new Players();
    private final SourceManager sources = new SourceManager();
    private final Renderers renderers = new Renderers();

    public PanoramaPlayer(Context context, Projection projection, com.melsatra.insta360.sdk.render.b.LensSettings.Lens lens,
               com.melsatra.insta360.sdk.render.c.model.ModelManager model, com.melsatra.insta360.sdk.render.c.texture.TextureLoader textures) {
        this.projection = projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public Players getPlayers() {
        return players;
    }

    public SourceManager getSourceManager() {
        return sources;
    }

    public Renderers getRenderers() {
        return renderers;
    }

    public void release() {
        released = true;
        drawing = false;
    }

    public void resume() {
        drawing = true;
    }

    public void pause() {
        drawing = false;
    }

    public static class Players {
        private final com.melsatra.insta360.sdk.render.b.VideoPlayer player = new com.melsatra.insta360.sdk.render.b.VideoPlayer();

        public com.melsatra.insta360.sdk.render.b.VideoPlayer getVideoPlayer() {
            return player;
        }
    }

    public class SourceManager {
        private com.melsatra.insta360.arutils.source.MediaSource source;
        private com.melsatra.insta360.sdk.render.listener.SourceListener listener;

        public void setSourceListener(com.melsatra.insta360.sdk.render.listener.SourceListener listener) {
            this.listener = listener;
        }

        public com.melsatra.insta360.arutils.source.MediaSource getSource() {
            return source;
        }

        public void setSource(com.melsatra.insta360.arutils.source.MediaSource source) {
            this.source = source;
            if (source == null || TextUtils.isEmpty(source.url)) {
                if (listener != null) {
                    listener.onSourceLoadError(new com.melsatra.insta360.arutils.error.SourceLoadError("no source"));
                }
                return;
            }
            players.getVideoPlayer().prepared();
            if (listener != null) {
                listener.onSourceLoaded(source);
            }
        }
    }

    public static class Renderers {
        public final Map<String, Object> byName = new LinkedHashMap<>();

        public void add(String name, Object renderer) {
            byName.put(name, renderer);
        }
    }
}
