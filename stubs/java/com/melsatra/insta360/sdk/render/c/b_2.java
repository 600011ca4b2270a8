// Stand-in for the 360° renderer's scrambled-name panorama player (the renderer is not rebuilt): it
// holds the projection, the renderers by name (l), the video player (m().b()) and the source
// manager (k). A source with a url loads: the video player is prepared and the listener hears of
// it; one without a url fails. h releases, o resumes and p pauses the drawing, which draws nothing.
package com.melsatra.insta360.sdk.render.c;

import android.content.Context;
import android.text.TextUtils;

import com.melsatra.insta360.sdk.render.c.projection.Projection;
import com.melsatra.insta360.sdk.render.renderer.PanoramaRenderer;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 extends PanoramaRenderer {
    public Projection projection;
    public boolean drawing = true;
    public boolean released;
    private final Players players = new Players();
    private final Sources sources = new Sources();
    private final Renderers renderers = new Renderers();

    public b_2(Context context, Projection projection, com.melsatra.insta360.sdk.render.b.LensSettings.Lens lens,
               com.melsatra.insta360.sdk.render.c.model.ModelManager model, com.melsatra.insta360.sdk.render.c.texture.TextureLoader textures) {
        this.projection = projection;
    }

    public void a(Projection projection) {
        this.projection = projection;
    }

    public Players m() {
        return players;
    }

    public Sources k() {
        return sources;
    }

    public Renderers l() {
        return renderers;
    }

    public void h() {
        released = true;
        drawing = false;
    }

    public void o() {
        drawing = true;
    }

    public void p() {
        drawing = false;
    }

    public static class Players {
        private final com.melsatra.insta360.sdk.render.b.VideoPlayer player = new com.melsatra.insta360.sdk.render.b.VideoPlayer();

        public com.melsatra.insta360.sdk.render.b.VideoPlayer b() {
            return player;
        }
    }

    public class Sources {
        private com.melsatra.insta360.arutils.source.MediaSource source;
        private com.melsatra.insta360.sdk.render.listener.SourceListener listener;

        public void a(com.melsatra.insta360.sdk.render.listener.SourceListener listener) {
            this.listener = listener;
        }

        public com.melsatra.insta360.arutils.source.MediaSource c() {
            return source;
        }

        public void c(com.melsatra.insta360.arutils.source.MediaSource source) {
            this.source = source;
            if (source == null || TextUtils.isEmpty(source.url)) {
                if (listener != null) {
                    listener.onSourceLoadError(new com.melsatra.insta360.arutils.error.SourceLoadError("no source"));
                }
                return;
            }
            players.b().prepared();
            if (listener != null) {
                listener.onSourceLoaded(source);
            }
        }
    }

    public static class Renderers {
        public final Map<String, Object> byName = new LinkedHashMap<>();

        public void a(String name, Object renderer) {
            byName.put(name, renderer);
        }
    }
}
