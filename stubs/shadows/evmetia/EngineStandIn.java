package evmetia;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.mediasrc.IGetMediaFrameCallback;
import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;
import evmetia.veenginev4.veutils.MUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the native evmetia renderer (its library is not in the tree), as Robolectric
 * shadows registered in src/test/resources/robolectric.properties
 * (with instrumentedPackages "evmetia"), so the program and every test run over them. Natives
 * not named here do nothing and answer 0/null.
 * Handles are counters; a storyboard keeps its clips, a clip its scene, a scene its sources and a
 * source its range. A player reports ready once a stream is bound and, while playing, a frame
 * (texture 1) every 40 ms up to the storyboard's length (a camera's has none), then stopped.
 * A producer reports ready once bound and, started, runs frames through
 * its storyboard's length, then reports stopped. Merged takes are the sources' bytes joined (the
 * MP4 recorder's stand-in is com.lorleria.media.Recorder in stubs/java).
 */
public final class EngineStandIn {

    static final int FRAME_MS = 40;
    private static long lastHandle;

    private EngineStandIn() {
    }

    static long handle() {
        return ++lastHandle;
    }

    static Handler engineThread() {
        return new Handler(Looper.getMainLooper());
    }

    static MProcessData status(int status, int time, int duration, int texture) {
        MProcessData data = new MProcessData();
        data.mStatus = status;
        data.mCurTime = time;
        data.mDuration = duration;
        data.mTextureId = texture;
        return data;
    }

    @Implements(value = MContext.class, isInAndroidSdk = false)
    public static class ShadowContext {
        @Implementation
        protected long nativeCreate(String tempPath) {
            return handle();
        }
    }

    @Implements(value = MStoryboardSession.class, isInAndroidSdk = false)
    public static class ShadowStoryboard {
        final List<MClip> clips = new ArrayList<>();
        private MClip data;

        @Implementation
        protected long nativeCreate(MContext context, ISessionStatusListener listener) {
            return handle();
        }

        /** The clip the background music is laid on. */
        @Implementation
        protected MClip nativeGetDataClip(long handle) throws Exception {
            if (data == null) {
                data = new MClip();
                data.init();
            }
            return data;
        }

        @Implementation
        protected int nativeInsertClip(long handle, MClip clip, int index, boolean pseudo) {
            clips.add(Math.min(index, clips.size()), clip);
            return 0;
        }

        @Implementation
        protected int nativeRemoveClip(long handle, MClip clip) {
            clips.remove(clip);
            return 0;
        }

        @Implementation
        protected int nativeGetClipCount(long handle) {
            return clips.size();
        }

        @Implementation
        protected MClip nativeGetClip(long handle, int index) {
            return clips.get(index);
        }

        /** The clips' main scenes' source ranges, end to end. */
        @Implementation
        protected int nativeGetDuration(long handle) {
            int duration = 0;
            for (MClip clip : clips) {
                ShadowScene scene = Shadow.extract(clip.getMainScene());
                for (MMediaSrc source : scene.sources.values()) {
                    MPositionRange range = source.getRange();
                    duration += range == null || range.mLen < 0 ? 0 : range.mLen;
                }
            }
            return duration;
        }
    }

    @Implements(value = MClip.class, isInAndroidSdk = false)
    public static class ShadowClip {
        MScene main;
        int type;

        @Implementation
        protected long nativeCreate(int type) {
            this.type = type;
            return handle();
        }

        @Implementation
        protected int nativeGetClipType(long handle) {
            return type;
        }

        @Implementation
        protected int nativeSetMainScene(long handle, MScene scene) {
            main = scene;
            return 0;
        }

        @Implementation
        protected MScene nativeGetMainScene(long handle) {
            return main;
        }
    }

    @Implements(value = MScene.class, isInAndroidSdk = false)
    public static class ShadowScene {
        final Map<Integer, MMediaSrc> sources = new HashMap<>();

        @Implementation
        protected long nativeCreate() {
            return handle();
        }

        @Implementation
        protected int nativeSetSource(long handle, int index, MMediaSrc source) {
            sources.put(index, source);
            return 0;
        }

        @Implementation
        protected int nativeSetSource2(long handle, int index, MMediaSrc source,
                evmetia.veutils.MRect srcRect, MMediaSrc mask, evmetia.veutils.MRect maskRect) {
            sources.put(index, source);
            return 0;
        }

        @Implementation
        protected int nativeGetSourceCount(long handle) {
            return sources.size();
        }

        @Implementation
        protected MMediaSrc nativeGetSource(long handle, int index) {
            return sources.get(index);
        }

        @Implementation
        protected int nativeDeleteSource(long handle, int index) {
            sources.remove(index);
            return 0;
        }
    }

    @Implements(value = MMediaSrc.class, isInAndroidSdk = false)
    public static class ShadowMediaSrc {
        final Map<Integer, Object> props = new HashMap<>();

        @Implementation
        protected long nativeCreate(MMediaSourceData data, IGetMediaFrameCallback callback) {
            return handle();
        }

        @Implementation
        protected int nativeSetProp(long handle, int id, Object prop) {
            props.put(id, prop);
            return 0;
        }

        @Implementation
        protected Object nativeGetProp(long handle, int id) {
            return props.get(id);
        }
    }

    @Implements(value = MStream.class, isInAndroidSdk = false)
    public static class ShadowStream {
        Object source;

        @Implementation
        protected long nativeCreate(Object objectSource, MStreamParam param) {
            source = objectSource;
            return handle();
        }
    }

    @Implements(value = MPlayerSession.class, isInAndroidSdk = false)
    public static class ShadowPlayer {
        private final Handler engine = engineThread();
        private ISessionStatusListener listener;
        private int state;
        private int time;
        private int duration;

        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                if (state == 2 && listener != null) {
                    if (duration > 0 && time >= duration) {
                        state = 4;
                        listener.onSessionStatus(status(4, time, duration, -1));
                        return;
                    }
                    listener.onSessionStatus(status(2, time, duration, 1));
                    time += FRAME_MS;
                    engine.postDelayed(this, FRAME_MS);
                }
            }
        };

        @Implementation
        protected long nativeCreate(MContext context, MDisplayContext display, ISessionStatusListener l) {
            listener = l;
            return handle();
        }

        @Implementation
        protected int nativeDestroy(long handle) {
            state = 0;
            listener = null;
            engine.removeCallbacksAndMessages(null);
            return 0;
        }

        @Implementation
        protected int nativeBindStream(long handle, MStream stream, int start, boolean paused) {
            time = start;
            duration = ((MStoryboardSession) ((ShadowStream) Shadow.extract(stream)).source).getDuration();
            engine.post(() -> {
                if (listener != null) {
                    listener.onSessionStatus(status(1, time, 0, -1));
                }
            });
            return 0;
        }

        @Implementation
        protected int nativePlay(long handle) {
            if (state != 2) {
                state = 2;
                engine.post(frame);
            }
            return 0;
        }

        @Implementation
        protected int nativePause(long handle) {
            state = 3;
            engine.removeCallbacks(frame);
            return 0;
        }

        @Implementation
        protected int nativeStop(long handle) {
            state = 4;
            engine.removeCallbacks(frame);
            if (listener != null) {
                listener.onSessionStatus(status(4, time, 0, -1));
            }
            return 0;
        }

        @Implementation
        protected int nativeSeekTo(long handle, int position, boolean keyFrame) {
            time = position;
            return 0;
        }

        @Implementation
        protected MPlayerStatus nativeGetStatus(long handle) {
            MPlayerStatus status = new MPlayerStatus();
            status.mStatus = state;
            status.mCurTime = time;
            return status;
        }
    }

    @Implements(value = MProducerSession.class, isInAndroidSdk = false)
    public static class ShadowProducer {
        private final Handler engine = engineThread();
        private ISessionStatusListener listener;
        private MStoryboardSession storyboard;

        @Implementation
        protected long nativeCreate(MContext context, MProducerParam param, int speed,
                MDisplayContext display, ISessionStatusListener l) {
            listener = l;
            return handle();
        }

        @Implementation
        protected int nativeDestroy(long handle) {
            listener = null;
            engine.removeCallbacksAndMessages(null);
            return 0;
        }

        @Implementation
        protected int nativeBindStream(long handle, MStream stream) {
            storyboard = (MStoryboardSession) ((ShadowStream) Shadow.extract(stream)).source;
            int duration = storyboard.getDuration();
            engine.post(() -> report(status(1, 0, duration, -1)));
            return 0;
        }

        @Implementation
        protected int nativeStart(long handle) {
            int duration = storyboard.getDuration();
            int delay = 0;
            for (int time = 0; time <= duration; time += FRAME_MS, delay += FRAME_MS) {
                final int at = time;
                engine.postDelayed(() -> report(status(2, at, duration, 1)), delay);
            }
            engine.postDelayed(() -> report(status(4, duration, duration, -1)), delay);
            return 0;
        }

        @Implementation
        protected int nativeCancel(long handle) {
            engine.removeCallbacksAndMessages(null);
            report(status(4, 0, 0, -1));
            return 0;
        }

        private void report(MProcessData data) {
            if (listener != null) {
                listener.onSessionStatus(data);
            }
        }
    }

    @Implements(value = MUtils.class, isInAndroidSdk = false)
    public static class ShadowUtils {
        @Implementation
        protected static MFileInfo nativeGetFileInfo(MContext context, String file) {
            MFileInfo info = new MFileInfo();
            info.mFrameWidth = 540;
            info.mFrameHeight = 960;
            return info;
        }

        @Implementation
        protected static int nativeMergeVideoFiles(String dst, int count, String[] sources) {
            try (FileOutputStream out = new FileOutputStream(dst)) {
                for (int i = 0; i < count; i++) {
                    out.write(Files.readAllBytes(new File(sources[i]).toPath()));
                }
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }
}
